/*
 * Abstract float holder bound to a TransformedVector owner and an onSet callback. It starts at
 * zero and is flagged as needing an update.
 */
package ly.img.android.pesdk.utils;

import app.live.functions.NoArgFunction;

public abstract class ObservableFloat {
    public final TransformedVector owner;
    public boolean needsUpdate;
    public float value;
    public final NoArgFunction onSet;

    public ObservableFloat(TransformedVector owner, NoArgFunction onSet) {
        this.owner = owner;
        this.value = 0.0f;
        this.onSet = onSet;
        this.needsUpdate = true;
    }
}
