package ir.nortezo.fale_ghahve.data;

/**
 * Writes Latin digits as Persian digits and keeps every other character.
 */
public class DigitConverter {

    public static String convert(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return builder.toString();
    }
}
