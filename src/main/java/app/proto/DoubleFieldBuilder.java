/*
 * Each setter calls the inherited copyOnWrite before it passes the value to the matching static
 * setter on the instance cast to DoubleFieldMessage, and the constructor hands the given t0_2
 * straight to the superclass.
 */
package app.proto;

import com.google.protobuf.b1_2;
import com.google.protobuf.m0_2;
import com.google.protobuf.t0_2;

public final class DoubleFieldBuilder
extends m0_2
implements b1_2 {
    public final void setFirstValue(double value) {
        this.copyOnWrite();
        DoubleFieldMessage.setFirstValue((DoubleFieldMessage)this.instance, (double)value);
    }

    public final void setSecondValue(double value) {
        this.copyOnWrite();
        DoubleFieldMessage.setSecondValue((DoubleFieldMessage)this.instance, (double)value);
    }

    public DoubleFieldBuilder(t0_2 parent) {
        super(parent);
    }
}
