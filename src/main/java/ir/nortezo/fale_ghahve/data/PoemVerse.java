/*
 * Carries one verse's text; the id, order, position and title setters discard their values.
 */
package ir.nortezo.fale_ghahve.data;

public class PoemVerse {

    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPosition(int position) {
    }

    public void setOrder(int order) {
    }

    public void setId(int id) {
    }

    public void setTitle(String title) {
    }
}
