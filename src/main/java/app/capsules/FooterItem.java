/*
 * List entry of the footer kind that keeps a reference to its ItemGroup.
 */
package app.capsules;

public final class FooterItem extends ItemBase {
    public final ItemGroup group;

    public FooterItem(ItemGroup group) {
        super();
        this.group = group;
    }
}
