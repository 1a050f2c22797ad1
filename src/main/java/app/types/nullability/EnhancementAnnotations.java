/*
 * Builds two shared j_2 constants once, at class initialization, from Kotlin's enhanced
 * nullability and mutability annotation names.
 */
package app.types.nullability;

import Sc.j_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Enhanced annotations for nullability and mutability.
 */
public abstract class EnhancementAnnotations {
    public static final j_2 ENHANCED_NULLABILITY;
    public static final j_2 ENHANCED_MUTABILITY;
    static {
        FqName fqNameD = JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION;
        // If either name constant were null this check would throw, and class initialization would
        // fail with ExceptionInInitializerError.
        Intrinsics.checkNotNullExpressionValue(fqNameD, "ENHANCED_NULLABILITY_ANNOTATION");
        ENHANCED_NULLABILITY = new j_2(fqNameD);
        FqName fqNameD2 = JvmAnnotationNames.ENHANCED_MUTABILITY_ANNOTATION;
        Intrinsics.checkNotNullExpressionValue(fqNameD2, "ENHANCED_MUTABILITY_ANNOTATION");
        ENHANCED_MUTABILITY = new j_2(fqNameD2);
    }
}
