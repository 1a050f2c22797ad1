/*
 * Contract for turning an object of a given declared type into a Gson JsonElement, with a context
 * for nested values.
 */
package r9;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface x_2 {
    JsonElement serialize(Object obj, Type type, JsonSerializationContext context);
}
