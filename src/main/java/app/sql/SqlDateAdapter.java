/*
 * Type adapter that reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern, mapping
 * JSON null to Java null in both directions. All calls share one SimpleDateFormat, which is not
 * thread-safe, so each parse and format runs synchronized on the adapter.
 */
package app.sql;

import com.auth0.android.request.internal.h_2;
import com.google.gson.JsonSyntaxException;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.fragment.effects.FragmentEffectUtils;
import app.json.JsonTypeAdapter;
import app.stream.JsonStreamReader;
import app.stream.JsonStreamWriter;

public final class SqlDateAdapter extends JsonTypeAdapter {
    public static final h_2 factory = new h_2(4);
    /**
     * SimpleDateFormat built from a pattern alone uses the default locale, so month names are read
     * and written in that locale's language.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public final Object read(JsonStreamReader reader) {
        Date date;
        // token 9 stands for a JSON null
        if(reader.peek() == 9) {
            reader.nextNull();
            date = null;
        }
        else {
            String text = reader.nextString();
            try {
                synchronized(this) {
                    java.util.Date parsed = this.dateFormat.parse(text);
                    // Only the parsed millisecond instant is kept; the pattern has no time fields,
                    // so it is midnight of that day in the default time zone.
                    date = new Date(parsed.getTime());
                }
            }
            catch(ParseException e) {
                StringBuilder message = FragmentEffectUtils.builderWithTwoSuffixes("Failed parsing \'", text, "\' as SQL Date; at path ");
                message.append(reader.getPath());
                // Unparsable text becomes a JsonSyntaxException naming the text and the reader's
                // path, with the ParseException as its cause.
                throw new JsonSyntaxException(message.toString(), e);
            }
        }

        return date;
    }

    @Override
    public final void write(JsonStreamWriter writer, Object value) {
        Date date = (Date) value;
        String text;
        if(date == null) {
            writer.nullValue();
        }
        else {
            synchronized(this) {
                text = this.dateFormat.format(date);
            }

            writer.value(text);
        }
    }
}
