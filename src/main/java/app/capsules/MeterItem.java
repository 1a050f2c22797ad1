/*
 * List entry holding a float ratio and an int count, both set once at construction.
 */
package app.capsules;

public final class MeterItem extends ItemBase {
    public final float ratio;
    public final int count;

    public MeterItem(ItemGroup group, float ratio, int count) {
        super();
        this.ratio = ratio;
        this.count = count;
    }
}
