/*
 * A float value tied to a TransformedVector, which is handed to the superclass and kept as owner2
 * for resolve(). The constructor overload chosen at compile time fixes kind: two arguments give 0,
 * int 1, Object 2, DefaultConstructorMarker 3, ValueSourceAlt 4, UtilsBase 5; the extra argument
 * itself is never stored.
 */
package ly.img.android.pesdk.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RadiusValue extends ObservableFloat {
    // Selects which radius or rotation of the owner resolve() maps.
    public final int kind;
    public final TransformedVector owner2;

    public RadiusValue(TransformedVector owner2, ValueContext valueContext, ValueSourceAlt valueSourceAlt) {
        super(owner2, valueContext);
        this.owner2 = owner2;
        this.kind = 4;
    }

    public RadiusValue(TransformedVector owner2, ValueContext valueContext, DefaultConstructorMarker marker) {
        super(owner2, valueContext);

        this.owner2 = owner2;
        this.kind = 3;
    }

    public RadiusValue(TransformedVector owner2, ValueContext valueContext, int value) {
        super(owner2, valueContext);
        this.owner2 = owner2;
        this.kind = 1;
    }

    public RadiusValue(TransformedVector owner2, ValueContext valueContext) {
        super(owner2, valueContext);
        this.owner2 = owner2;
        this.kind = 0;
    }

    public RadiusValue(TransformedVector owner2, ValueContext valueContext, UtilsBase value) {
        super(owner2, valueContext);
        this.owner2 = owner2;
        this.kind = 5;
    }

    public RadiusValue(TransformedVector owner2, ValueContext valueContext, Object value) {
        super(owner2, valueContext);
        this.owner2 = owner2;
        this.kind = 2;
    }

    /**
     * Kinds 0 to 2 map source values (radius Y, rotation, radius X) through transformation, and
     * kinds 3 to 5 map destination values (radius Y, rotation, radius X) through
     * inverseTransformation; rotations use mapAngle and radii use mapRadius. The default branch
     * serves kind 5.
     */
    public final float resolve() {
        TransformedVector owner = owner2;

        switch (kind) {
            case 0:
                return owner.transformation.mapRadius(owner.sourceRadiusYLazy.value);
            case 1:
                return owner.transformation.mapAngle(owner.sourceRotationLazy.value);
            case 2:
                return owner.transformation.mapRadius(owner.sourceRadiusXLazy.value);
            case 3:
                return owner.inverseTransformation.mapRadius(owner.destinationRadiusYLazy.value);
            case 4:
                return owner.inverseTransformation.mapAngle(owner.destinationRotationLazy.value);
            default:
                return owner.inverseTransformation.mapRadius(owner.destinationRadiusXLazy.value);
        }
    }
}
