package values;

import T7.q_2;

import Y7.i_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Holds non-null text; the no-argument constructor gives the empty string.
 */
public final class StringValue extends Value {
   public final String value;

   public StringValue(String value) {
      super();
      // Null is rejected here, so value is never null.
      i_2.j(value, "value");
      this.value = value;
   }

   public StringValue() {
      this("");
   }

   @Override
   public final int getSize() {
      throw new q_2("An operation is not implemented: Not yet implemented", 1);
   }

   @Override
   public final int getType() {
      // Type code 7 is fixed for every instance.
      return 7;
   }

   @Override
   public final void readFrom(InputStream in) {
      throw new q_2("An operation is not implemented: Not yet implemented", 1);
   }

   @Override
   public final void writeTo(ByteArrayOutputStream out) {
      throw new q_2("An operation is not implemented: Not yet implemented", 1);
   }
}
