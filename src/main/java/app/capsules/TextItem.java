package app.capsules;

/**
 * Holds one line of text; the group argument is accepted but not stored.
 */
public final class TextItem extends ItemBase {
    public final String text;

    public TextItem(ItemGroup group, String text) {
        super();
        this.text = text;
    }
}
