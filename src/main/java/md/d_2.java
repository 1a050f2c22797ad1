/*
 * Describes a bit field by its offset a and width b. Method a builds the one-bit flag just after a
 * field, and method b builds the flag at bit 0.
 */
package md;

public abstract class d_2 {
    public final int a;
    public final int b;

    public d_2(int offset, int bitWidth) {
        this.a = offset;
        this.b = bitWidth;
    }

    public static b_2 a(d_2 field) {
        return new b_2(field.a + field.b, 1);
    }

    public static b_2 b() {
        return new b_2(0);
    }
}
