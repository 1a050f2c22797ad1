/*
 * A singly linked node that holds one value and a reference to the following node.
 */
package ly.img.android.pesdk.utils;

public final class ChainedValue {
    public ChainedValue next;
    public Object value;
}
