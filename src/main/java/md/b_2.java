/*
 * A flag field whose c tests the single bit at offset a of a flags int.
 */
package md;

public final class b_2 extends d_2 {
    public b_2(int offset) {
        super(offset, 1);
    }

    public final Boolean c(int flags) {
        return Boolean.valueOf((flags & (1 << this.a)) != 0);
    }

    public b_2(int offset, int bitWidth) {
        super(offset, bitWidth);
    }
}
