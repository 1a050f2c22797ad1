/*
 * Looks up, once when the class loads, the public Throwable method addSuppressed that takes
 * exactly one Throwable, and keeps it in addSuppressedMethod so callers can invoke it
 * reflectively. The field is null when no such method exists. Both scans walk the same array
 * returned by getMethods.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class ThrowableCompat {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(methods);
        // addSuppressed(Throwable), or null when the runtime does not provide it
        Method found = null;
        for (Method method : methods) {
            if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                // An overload with any other parameter count yields null here, so it never matches
                // Throwable.class.
                Object firstType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (Intrinsics.areEqual(firstType, Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        addSuppressedMethod = found;
        // getSuppressed is searched for as well, but the result is not kept
        for (int index = 0; index < methods.length && !Intrinsics.areEqual(methods[index].getName(), "getSuppressed"); index++) {
        }
    }
}
