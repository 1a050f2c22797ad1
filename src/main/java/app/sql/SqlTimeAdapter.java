/*
 * Type adapter that reads and writes java.sql.Time as "hh:mm:ss a" text, a 12-hour clock with an
 * AM/PM marker, mapping JSON null to Java null in both directions. The single SimpleDateFormat is
 * shared and not thread-safe, so every parse and format runs synchronized on the adapter.
 */
package app.sql;

import com.auth0.android.request.internal.h_2;
import com.google.gson.JsonSyntaxException;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.fragment.effects.FragmentEffectUtils;
import app.json.JsonTypeAdapter;
import app.stream.JsonStreamReader;
import app.stream.JsonStreamWriter;

public final class SqlTimeAdapter extends JsonTypeAdapter {
    public static final h_2 factory;
    public final SimpleDateFormat timeFormat;

    static {
        factory = new h_2(5);
    }

    public SqlTimeAdapter() {
        super();
        this.timeFormat = new SimpleDateFormat("hh:mm:ss a");
    }

    @Override
    public final Object read(JsonStreamReader reader) {
        Time time;
        // token 9 stands for a JSON null
        if(reader.peek() == 9) {
            reader.nextNull();
            time = null;
        }
        else {
            String text = reader.nextString();
            try {
                synchronized(this) {
                    Date parsed = this.timeFormat.parse(text);
                    // The pattern holds no date fields, so the parsed instant falls on the
                    // formatter's base day, the epoch, and Time keeps only its milliseconds.
                    time = new Time(parsed.getTime());
                }

                return time;
            }
            catch(ParseException e) {
                StringBuilder message = FragmentEffectUtils.builderWithTwoSuffixes("Failed parsing \'", text, "\' as SQL Time; at path ");
                message.append(reader.getPath());
                // Text that the pattern cannot parse, for example a value without the AM/PM
                // marker, raises a JsonSyntaxException that carries the text and the reader path.
                throw new JsonSyntaxException(message.toString(), e);
            }
        }

        return time;
    }

    @Override
    public final void write(JsonStreamWriter writer, Object value) {
        Time time = (Time) value;
        String text;
        if(time == null) {
            writer.nullValue();
        }
        else {
            synchronized(this) {
                text = this.timeFormat.format(((Date) time));
            }

            writer.value(text);
        }
    }
}
