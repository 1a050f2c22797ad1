/*
 * Holds the SQL date, time and timestamp adapter factories, which the static initializer sets once
 * depending on whether java.sql.Date can be loaded. When it cannot, supported is false and every
 * factory field is null, so callers must check supported, or test for null, before using any of
 * them.
 */
package app.sql;

import com.auth0.android.request.internal.h_2;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypeAdapters {
    public static final boolean supported;
    public static SqlTypeFactory dateFactory;
    public static h_2 dateAdapterFactory;
    public static h_2 timeAdapterFactory;
    public static SqlTypeFactory timestampFactory;
    public static h_2 timestampAdapterFactory;

    static {
        // the java.sql types may be missing at runtime
        boolean available;
        try {
            // Class.forName loads the class, and a ClassNotFoundException marks all the java.sql
            // adapters as unavailable.
            Class.forName("java.sql.Date");
            available = true;
        }
        catch(ClassNotFoundException e) {
            available = false;
        }

        supported = available;
        if(available) {
            SqlTypeAdapters.dateFactory = new SqlTypeFactory(Date.class, 0);
            SqlTypeAdapters.timestampFactory = new SqlTypeFactory(Timestamp.class, 1);
            SqlTypeAdapters.dateAdapterFactory = SqlDateAdapter.factory;
            SqlTypeAdapters.timeAdapterFactory = SqlTimeAdapter.factory;
            SqlTypeAdapters.timestampAdapterFactory = SqlTimestampAdapter.factory;
        }
        else {
            SqlTypeAdapters.dateFactory = null;
            SqlTypeAdapters.timestampFactory = null;
            SqlTypeAdapters.dateAdapterFactory = null;
            SqlTypeAdapters.timeAdapterFactory = null;
            SqlTypeAdapters.timestampAdapterFactory = null;
        }
    }
}
