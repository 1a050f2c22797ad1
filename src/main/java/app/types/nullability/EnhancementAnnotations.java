package app.types.nullability;

import Sc.j_2;

import Zc.C_2;

import pd.c_2;

import Y7.i_2;

/**
 * Enhanced annotations for nullability and mutability.
 */
public abstract class EnhancementAnnotations {
    public static final j_2 ENHANCED_NULLABILITY;
    public static final j_2 ENHANCED_MUTABILITY;
    static {
        c_2 fqNameD = C_2.p;
        i_2.i(fqNameD, "ENHANCED_NULLABILITY_ANNOTATION");
        ENHANCED_NULLABILITY = new j_2(fqNameD);
        c_2 fqNameD2 = C_2.q;
        i_2.i(fqNameD2, "ENHANCED_MUTABILITY_ANNOTATION");
        ENHANCED_MUTABILITY = new j_2(fqNameD2);
    }
}
