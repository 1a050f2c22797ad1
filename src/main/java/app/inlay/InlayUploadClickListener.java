/*
 * Click handler for two targets on the inlay upload screen: mode 0 adds an image and any other
 * mode adds a wall. Each counts the inlays already in the matching LiveData list and opens the
 * matching picker while under the limit; otherwise it shows the upload hint for that type.
 * pendingIndex is not touched, so InlayUploadResultCallback places the result at the end of the
 * list unless pendingIndex still holds a slot index.
 */
package app.inlay;

import android.view.View;

import com.velvetro.swishLive.ui.settings.inlayupload.InlayUploadFragment;

import java.util.List;

import app.broadcast.InlayPartnerType;
import app.mode.StreamConfig;
import app.mode.StreamMode;
import kotlin.jvm.internal.Intrinsics;

public final class InlayUploadClickListener implements View.OnClickListener {

    public final int mode;
    public final InlayUploadFragment fragment;

    public InlayUploadClickListener(InlayUploadFragment inlayUploadFragment, int i) {
        this.mode = i;
        this.fragment = inlayUploadFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        InlayUploadFragment inlayUploadFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = InlayUploadFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(inlayUploadFragment, "this$0");
                List list = (List) inlayUploadFragment.getUploadViewModel().imageInlays.getValue();
                // A null LiveData value counts as zero inlays, so the picker opens.
                int size = list != null ? list.size() : 0;
                StreamConfig.streamMode.getClass();
                // Images are capped by StreamMode.imageLimit(); at or over the cap a hint is shown
                // instead of opening the picker.
                if (size < StreamMode.imageLimit()) {
                    inlayUploadFragment.imagePickerLauncher.launch(ImageLoadOptions.options(ImageLoadOptions.instance));
                    return;
                } else {
                    inlayUploadFragment.showUploadHint(InlayPartnerType.PARTNER_IMAGE);
                    return;
                }
            default:
                int i3 = InlayUploadFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(inlayUploadFragment, "this$0");
                List list2 = (List) inlayUploadFragment.getUploadViewModel().wallInlays.getValue();
                int size2 = list2 != null ? list2.size() : 0;
                StreamConfig.streamMode.getClass();
                // Build flavor comparison whose result is not used
                if (!Intrinsics.areEqual("flavorone", "flavortwo")) {
                    Intrinsics.areEqual("flavorone", "flavorone");
                }
                // Walls use a fixed limit of 20: with 19 walls the picker opens, and with 20 the
                // hint is shown.
                if (size2 < 20) {
                    inlayUploadFragment.wallPickerLauncher.launch(ImageLoadOptions.options(ImageLoadOptions.partnerWallInstance));
                    return;
                } else {
                    inlayUploadFragment.showUploadHint(InlayPartnerType.PARTNER_WALL);
                    return;
                }
        }
    }
}
