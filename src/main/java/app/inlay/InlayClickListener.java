/*
 * Click handler attached to each inlay row. It passes the cell's position to the callback only
 * when the cell's upload state is DONE, so clicks on rows in any other state do nothing.
 */
package app.inlay;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class InlayClickListener implements View.OnClickListener {

    /**
     * The adapter passes 0 for InlayViewHolder rows and 1 for wall rows; both branches of onClick
     * behave the same.
     */
    public final int mode;
    public final InlayCell inlay;
    public final Function1 onClickListener;

    public InlayClickListener(InlayCell inlayCell, Function1 oneArgFunction, int i) {
        this.mode = i;
        this.inlay = inlayCell;
        this.onClickListener = oneArgFunction;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Function1 oneArgFunction = this.onClickListener;
        InlayCell inlay2 = this.inlay;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(inlay2, "$inlay");
                Intrinsics.checkNotNullParameter(oneArgFunction, "$onClickListener");
                if (inlay2.uploadStatus == InlayItemState.DONE) {
                    // invoke takes an Object, so the int position is boxed; for example, a DONE
                    // cell at index 3 invokes the callback with 3.
                    oneArgFunction.invoke(inlay2.position);
                    return;
                }
                return;
            default:
                int i2 = InlayWallViewHolder.$r8$clinit;
                Intrinsics.checkNotNullParameter(inlay2, "$inlay");
                Intrinsics.checkNotNullParameter(oneArgFunction, "$onClickListener");
                if (inlay2.uploadStatus == InlayItemState.DONE) {
                    oneArgFunction.invoke(inlay2.position);
                    return;
                }
                return;
        }
    }
}
