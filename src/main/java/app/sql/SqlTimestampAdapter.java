/*
 * Adapts java.sql.Timestamp by delegating to another adapter that handles java.util.Date values.
 * Reading converts the delegate's date into a Timestamp with the same milliseconds, and writing
 * passes the timestamp to the delegate as a Date. A null from the delegate stays null.
 */
package app.sql;

import com.auth0.android.request.internal.h_2;

import java.sql.Timestamp;
import java.util.Date;

import app.json.JsonTypeAdapter;
import app.stream.JsonStreamReader;
import app.stream.JsonStreamWriter;

public final class SqlTimestampAdapter extends JsonTypeAdapter {
    public static final h_2 factory;
    public final JsonTypeAdapter delegate;

    static {
        factory = new h_2(6);
    }

    public SqlTimestampAdapter(JsonTypeAdapter delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonStreamReader reader) {
        Timestamp timestamp;
        Date date = (Date) this.delegate.read(reader);
        if(date != null) {
            // new Timestamp(long) takes only the millisecond value, so precision finer than a
            // millisecond is absent after reading.
            timestamp = new Timestamp(date.getTime());
        }
        else {
            timestamp = null;
        }

        return timestamp;
    }

    @Override
    public final void write(JsonStreamWriter writer, Object value) {
        Timestamp timestamp = (Timestamp) value;
        this.delegate.write(writer, ((Date) timestamp));
    }
}
