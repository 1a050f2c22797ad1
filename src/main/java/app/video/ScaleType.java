/*
 * Four scale modes, each paired with a fixed integer value.
 */
package app.video;

public enum ScaleType {
    Adjust(0),
    Fill(1),
    AdjustRotate(2),
    FillRotate(3);
    
    public final int value;

    ScaleType(int value) {
        this.value = value;
    }
}
