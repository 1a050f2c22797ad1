/*
 * Bundles three references into one immutable object with no checks, so null arguments are stored
 * as given.
 */
package app.types.nullability;

import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker;

/**
 * Context for type enhancement and qualifier resolution.
 */
public final class EnhancementContext {
    public final KotlinTypeMarker reportLevel;
    public final JavaTypeQualifiersByElementType settings;
    /**
     * Receives the constructor's typeQualifierResolver argument; likewise reportLevel holds a
     * KotlinTypeMarker, so go by the declared types, not the names.
     */
    public final TypeParameterMarker typeQualifiers;
    public EnhancementContext(KotlinTypeMarker reportLevel, JavaTypeQualifiersByElementType settings, TypeParameterMarker typeQualifierResolver) {
        this.reportLevel = reportLevel;
        this.settings = settings;
        this.typeQualifiers = typeQualifierResolver;
    }
}
