package app.types.nullability;

import Jd.f_2;
import Jd.j_2;

import Zc.z_2;

/**
 * Context for type enhancement and qualifier resolution.
 */
public final class EnhancementContext {
    /**
     * Groups three inputs together. All fields are final and are set only by the constructor.
     */
    public final f_2 reportLevel;
    public final z_2 settings;
    public final j_2 typeQualifiers;
    public EnhancementContext(f_2 reportLevel, z_2 settings, j_2 typeQualifierResolver) {
        this.reportLevel = reportLevel;
        this.settings = settings;
        this.typeQualifiers = typeQualifierResolver;
    }
}
