/*
 * List entry of the header kind that keeps a reference to its ItemGroup.
 */
package app.capsules;

public final class HeaderItem extends ItemBase {
    public final ItemGroup group;

    public HeaderItem(ItemGroup group) {
        super();
        this.group = group;
    }
}
