/*
 * Holds an addend and a factor; ordering, equality and hash use order only. In FractionEvaluator's
 * TreeSet, two terms with the same order therefore count as one, and the later add is ignored.
 */
package ly.img.android.pesdk.utils;

import java.math.BigDecimal;

public final class PolynomialTerm
        implements Comparable<PolynomialTerm> {
    public BigDecimal addend;
    public BigDecimal factor;
    public int order;

    public int compareTo(PolynomialTerm other) {
        return this.order - other.order;
    }

    public boolean equals(Object o) {
        boolean res = true;
        if (this == o) {
            res = true;
        } else {
            if (o != null) {
                Class argClz = o.getClass();
                Class thisClz = this.getClass();
                if (argClz == thisClz) {
                    // A subclass instance never equals a PolynomialTerm, because the exact classes
                    // must match.
                    return this.order != ((PolynomialTerm) o).order ? false : res;
                }
            }

            res = false;
        }

        return res;
    }

    public int hashCode() {
        return this.order;
    }
}
