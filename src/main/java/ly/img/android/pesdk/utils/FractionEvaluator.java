/*
 * Folds an ordered set of terms into one BigDecimal fraction, rounded to seven significant digits
 * by DECIMAL32.
 */
package ly.img.android.pesdk.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Iterator;
import java.util.TreeSet;

public final class FractionEvaluator {
    public TreeSet<PolynomialTerm> terms;

    public static final MathContext mathContext = MathContext.DECIMAL32;

    /**
     * Terms run in ascending order, so factor 2 with addend 1 followed by factor 3 with addend 2
     * gives (1*3+2)/6 = 0.8333333; an empty set yields 0.
     */
    public final synchronized BigDecimal evaluate() {
        BigDecimal divisor = BigDecimal.ONE;
        BigDecimal dividend = BigDecimal.ZERO;
        final Iterator<PolynomialTerm> iterator = this.terms.iterator();
        while (iterator.hasNext()) {
            PolynomialTerm term = iterator.next();
            dividend = dividend.multiply(term.factor).add(term.addend);
            divisor = divisor.multiply(term.factor);
        }
        return dividend.divide(divisor, mathContext);
    }
}
