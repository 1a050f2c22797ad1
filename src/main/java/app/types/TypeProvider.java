/*
 * Single-method contract for anything that can supply a KotlinType on request.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface TypeProvider {
    KotlinType getType();
}
