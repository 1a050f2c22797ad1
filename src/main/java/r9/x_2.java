package r9;

import java.lang.reflect.Type;

/**
 * Turns an object of the given declared type into an s_2 tree, with context available for nested
 * values.
 */
public interface x_2 {
    s_2 serialize(Object obj, Type type, w_2 context);
}
