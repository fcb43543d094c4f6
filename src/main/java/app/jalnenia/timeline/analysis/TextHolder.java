/*
 * Wraps one string that is set at construction and only read afterward. It may be null.
 */
package app.jalnenia.timeline.analysis;

/**
 * Holder for a text.
 */
public final class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
