/*
 * Immutable holder of an optional nullability qualifier, an optional mutability qualifier and two
 * flags; it defines no equals, so instances compare by identity.
 */
package app.types.nullability;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;

/**
 * Container for Java type qualifiers and their migration metadata.
 */
public final class JavaTypeQualifiers {
    public final NullabilityQualifier qualifier;
    /**
     * Holds a MutabilityQualifier despite its name; the two-argument constructor leaves it null.
     */
    public final MutabilityQualifier migrationSettings;
    public final boolean isSupported;
    public final boolean isStrict;
    /**
     * Shared instance with both qualifiers null and both flags false.
     */
    public static final JavaTypeQualifiers DEFAULT = new JavaTypeQualifiers(null, false);
    public JavaTypeQualifiers(NullabilityQualifier nullabilityQualifier, boolean isSupported) {
        this(nullabilityQualifier, null, isSupported, false);
    }
    public JavaTypeQualifiers(NullabilityQualifier nullabilityQualifier, MutabilityQualifier migrationSettings, boolean isSupported, boolean isStrict) {
        this.qualifier = nullabilityQualifier;
        this.migrationSettings = migrationSettings;
        this.isSupported = isSupported;
        this.isStrict = isStrict;
    }
}
