/*
 * Plain holder for one tarot card row, filled by DataAdapter.getTarotCard. Each setter stores its
 * string as given and each getter returns it, or null when it was never set.
 */
package ir.nortezo.fale_ghahve.data;

public class TarotCard {
    /**
     * Each field takes the string from the column of the same name in lower case; a null column
     * value leaves the field null.
     */
    private String pic;
    private String name;
    private String desc;
    private String upright;
    private String reversed;
    private String uprightWords;
    private String reversedWords;
    private String astrology;
    private String elements;

    public String getAstrology() {
        return this.astrology;
    }

    public void setAstrology(String astrology) {
        this.astrology = astrology;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getElements() {
        return this.elements;
    }

    public void setElements(String elements) {
        this.elements = elements;
    }

    /**
     * Discards its argument, so the highlight column never reaches this object.
     */
    public void setHighlight(String highlight) {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getReversed() {
        return this.reversed;
    }

    public void setReversed(String reversed) {
        this.reversed = reversed;
    }

    public String getReversedWords() {
        return this.reversedWords;
    }

    public void setReversedWords(String reversedWords) {
        this.reversedWords = reversedWords;
    }

    public String getUpright() {
        return this.upright;
    }

    public void setUpright(String upright) {
        this.upright = upright;
    }

    public String getUprightWords() {
        return this.uprightWords;
    }

    public void setUprightWords(String uprightWords) {
        this.uprightWords = uprightWords;
    }
}
