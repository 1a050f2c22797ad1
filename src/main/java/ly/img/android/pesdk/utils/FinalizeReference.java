package ly.img.android.pesdk.utils;

import finalizing.Finalizer;
import app.live.functions.OneArgFunction;

/**
 * Holds a finalize callback and a finalizer bound back to this reference.
 */
public final class FinalizeReference {
    public final OneArgFunction finalizeCallback;
    public final Finalizer finalizer;
    public Object userData;

    /**
     * Uses the default finalize callback.
     */
    public FinalizeReference() {
        this(DefaultFunctions.DEFAULT_FINALIZE);
    }

    public FinalizeReference(OneArgFunction finalize) {
        this.finalizeCallback = finalize;
        Finalizer t = new Finalizer();
        t.owner = this;
        this.finalizer = t;
    }

    // w6-audio: the state PcmCache checks its last segment in; its holder is this reference.
    public final references.ReferenceState state = new references.ReferenceState(this);
}
