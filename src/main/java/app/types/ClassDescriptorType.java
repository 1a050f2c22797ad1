/*
 * Wraps a Kotlin reflection ClassDescriptor as a TypeProvider whose type is the descriptor's
 * default type. Equality and hashing rest only on the descriptor, so two wrappers of the same
 * descriptor are interchangeable as map or set keys.
 */
package app.types;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public final class ClassDescriptorType implements TypeProvider {
    public final ClassDescriptor descriptor;

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassDescriptorType && Intrinsics.areEqual(this.descriptor, ((ClassDescriptorType) other).descriptor);
    }

    @Override
    public KotlinType getType() {
        SimpleType defaultType = this.descriptor.getDefaultType();
        // getType and toString both fetch the default type anew on every call, and the Kotlin null
        // check throws at once if the descriptor returns null.
        Intrinsics.checkNotNullExpressionValue(defaultType, "getDefaultType(...)");
        return defaultType;
    }

    @Override
    public int hashCode() {
        return this.descriptor.hashCode();
    }

    @Override
    public String toString() {
        SimpleType defaultType = this.descriptor.getDefaultType();
        Intrinsics.checkNotNullExpressionValue(defaultType, "getDefaultType(...)");
        return "Class{" + defaultType + "}";
    }

    public ClassDescriptorType(ClassDescriptor classDescriptor) {
        Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        descriptor = classDescriptor;
    }
}
