package lookup;

/**
 * A lookup whose text is the one given.
 */
public class StaticTextLookup extends TextLookup {
    private final String text;

    public StaticTextLookup(String text) {
        this.text = text;
    }

    @Override
    public String lookupText(int type) {
        return text == null ? "" : text;
    }
}
