package app.types;

import declarations.ClassDeclaration;

import descriptors.ClassifierInfo;

import typing.DefaultTypeHolder;
import typing.Holder;

public final class ClassDescriptorType implements TypeProvider {
    public final ClassifierInfo descriptor;

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassDescriptorType && Y7.i_2.c(this.descriptor, ((ClassDescriptorType) other).descriptor);
    }

    @Override
    public Holder getType() {
        DefaultTypeHolder defaultType = this.descriptor.getDefaultType();
        Y7.i_2.i(defaultType, "getDefaultType(...)");
        return defaultType;
    }

    @Override
    public int hashCode() {
        return this.descriptor.hashCode();
    }

    @Override
    public String toString() {
        DefaultTypeHolder defaultType = this.descriptor.getDefaultType();
        Y7.i_2.i(defaultType, "getDefaultType(...)");
        return "Class{" + defaultType + "}";
    }

    public ClassDescriptorType(ClassDeclaration classDescriptor) {
        Y7.i_2.j(classDescriptor, "classDescriptor");
        descriptor = classDescriptor;
    }
}
