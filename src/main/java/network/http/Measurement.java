/*
 * Immutable pair of a float and a BigDecimal; TaskRunner sends floatValue as progress together
 * with the object.
 */
package network.http;

import java.math.BigDecimal;

public final class Measurement {

    public final float floatValue;
    public final BigDecimal decimalValue;

    public Measurement(float floatValue, BigDecimal decimalValue) {
        this.floatValue = floatValue;
        this.decimalValue = decimalValue;
    }

}
