/*
 * Common base type for the header, footer, meter and text list entries.
 */
package app.capsules;

public abstract class ItemBase {
    public ItemBase() {
    }
}
