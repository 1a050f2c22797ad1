/*
 * Reads android.os.Build.VERSION.SDK_INT by reflection once at class load, so the class still
 * loads where that class is absent. Any thrown failure, a non-Integer value, or a value of zero or
 * below leaves sdkVersion null.
 */
package app.sdk;

import java.lang.reflect.Field;

public abstract class SdkVersion {

    public static final Integer sdkVersion;

    static {
        Integer result = null;
        try {
            Class<?> clazz = Class.forName("android.os.Build$VERSION");
            String fieldName = "SDK_INT";
            Field fieldByName = clazz.getField(fieldName);
            Object staticAccessor = null;
            Object valueObject = fieldByName.get(staticAccessor);
            if (valueObject instanceof Integer) {
                result = (Integer) valueObject;
            }
        } catch (Throwable throwable) {
            result = null;
        }
        sdkVersion = result != null && result > 0 ? result : null;
    }
}
