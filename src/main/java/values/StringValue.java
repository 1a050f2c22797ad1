package values;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import rtmp.StreamUtils;

/**
 * Holds non-null text; the no-argument constructor gives the empty string.
 */
public final class StringValue extends Value {
   public String value;

   public StringValue(String value) {
      super();
      // Null is rejected here, so value is never null.
      Intrinsics.checkNotNullParameter(value, "value");
      this.value = value;
   }

   public StringValue() {
      this("");
   }

   @Override
   public final int getSize() {
      // A U29 length with the inline flag, then the UTF-8 bytes.
      int length = this.value.getBytes(StandardCharsets.UTF_8).length;
      return Value.sizeU29(length << 1 | 1) + length;
   }

   @Override
   public final int getType() {
      // Type code 7 is fixed for every instance.
      return 7;
   }

   @Override
   public final void readFrom(InputStream in) throws IOException {
      int header = Value.readU29(in);
      // A clear low bit marks a reference to an earlier string, which needs the message's string table.
      if ((header & 1) == 0) {
         throw new IOException("AMF3 string references are not supported");
      }
      byte[] bytes = new byte[header >> 1];
      StreamUtils.readUntil(in, bytes);
      this.value = new String(bytes, StandardCharsets.UTF_8);
   }

   @Override
   public final void writeTo(ByteArrayOutputStream out) {
      byte[] bytes = this.value.getBytes(StandardCharsets.UTF_8);
      Value.writeU29(out, bytes.length << 1 | 1);
      out.write(bytes, 0, bytes.length);
   }
}
