package lookup;

/**
 * Finds the text of one property of an ad view; empty when there is none.
 */
public abstract class TextLookup {
    public abstract String lookupText(int type);
}
