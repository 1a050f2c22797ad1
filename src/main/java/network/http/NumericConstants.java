/*
 * Holds the BigDecimal constants 100, 1,000,000,000 and 8 and the HALF_EVEN rounding mode, which
 * HttpSession copies into its roundingMode field.
 */
package network.http;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shared numeric constants and rounding mode.
 */
public abstract class NumericConstants {

    public static final BigDecimal HUNDRED = new BigDecimal("100");
    public static final BigDecimal BILLION = new BigDecimal("1000000000");
    public static final BigDecimal EIGHT = new BigDecimal("8");

    public static final RoundingMode ROUNDING = RoundingMode.HALF_EVEN;

}
