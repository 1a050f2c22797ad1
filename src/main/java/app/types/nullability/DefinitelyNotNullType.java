package app.types.nullability;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.CustomTypeParameter;
import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleType;
import kotlin.reflect.jvm.internal.impl.types.FlexibleType;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

/**
 * A type that is definitely not null, wrapping a simple type.
 */
public final class DefinitelyNotNullType extends DelegatingSimpleType implements CustomTypeParameter {
    public final SimpleType delegate;
    public DefinitelyNotNullType(SimpleType simpleType) {
        this.delegate = simpleType;
    }
    @Override
    public final SimpleType makeNullableAsSpecified(boolean z10) {
        // With true, the wrapper is dropped and the delegate's makeNullableAsSpecified(true) is returned. With false,
        // this instance is returned unchanged.
        if (z10) {
            return this.delegate.makeNullableAsSpecified(true);
        }
        return this;
    }
    @Override
    public final SimpleType replaceAttributes(TypeAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "newAttributes");
        return new DefinitelyNotNullType(this.delegate.replaceAttributes(attributes));
    }
    @Override
    public final SimpleType getDelegate() {
        return this.delegate;
    }
    @Override
    public final DelegatingSimpleType replaceDelegate(SimpleType simpleType) {
        return new DefinitelyNotNullType(simpleType);
    }
    @Override
    public final UnwrappedType substitutionResult(KotlinType holder) {
        Intrinsics.checkNotNullParameter(holder, "replacement");
        // If the replacement is neither a type parameter nor nullable, it is returned as is. Otherwise each
        // simple type, or each bound of a FlexibleType, goes through makeNullableAsSpecified(false) and is rewrapped
        // only when it is a type parameter. Any other kind throws IllegalStateException.
        UnwrappedType concreteHolder = holder.unwrap();
        if (!TypeUtils.isTypeParameter(concreteHolder) && !TypeUtils.isNullableType(concreteHolder)) {
            return concreteHolder;
        }
        if (concreteHolder instanceof SimpleType) {
            SimpleType result = ((SimpleType) concreteHolder).makeNullableAsSpecified(false);
            if (TypeUtils.isTypeParameter(concreteHolder)) {
                return new DefinitelyNotNullType(result);
            }
            return result;
        }
        if (!(concreteHolder instanceof FlexibleType)) {
            throw new IllegalStateException("Incorrect type: ".concat(concreteHolder.toString()).toString());
        }
        FlexibleType flexibleType = (FlexibleType) concreteHolder;
        SimpleType simpleType = flexibleType.getLowerBound();
        SimpleType firstResult = simpleType.makeNullableAsSpecified(false);
        if (TypeUtils.isTypeParameter(simpleType)) {
            firstResult = new DefinitelyNotNullType(firstResult);
        }
        SimpleType simpleType2 = flexibleType.getUpperBound();
        SimpleType secondResult = simpleType2.makeNullableAsSpecified(false);
        if (TypeUtils.isTypeParameter(simpleType2)) {
            secondResult = new DefinitelyNotNullType(secondResult);
        }
        return TypeWithEnhancementKt.wrapEnhancement(KotlinTypeFactory.flexibleType(firstResult, secondResult), TypeWithEnhancementKt.getEnhancement(concreteHolder));
    }
    /**
     * Fixed for this type: isTypeParameter is always true and isMarkedNullable always false.
     */
    @Override
    public final boolean isTypeParameter() {
        return true;
    }
    @Override
    public final boolean isMarkedNullable() {
        return false;
    }
}
