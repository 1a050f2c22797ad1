/*
 * Receives the crop result from the image or wall picker and starts the matching loading coroutine
 * in the upload view model. Mode 0 handles images and any other mode handles walls. Both ignore
 * results that carry an error, require the current user's uuid, turn the cropped file into a path,
 * and take the target index from pendingIndex or, when none is set, from the current list size.
 * pendingIndex is cleared before the coroutine starts, so a slot choice applies to one result
 * only.
 */
package app.inlay;

import com.canhub.cropper.CropImageView;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

import com.velvetro.swishLive.ui.settings.inlayupload.InlayUploadFragment;

import java.util.List;

import app.broadcast.UserViewModel;
import app.capsule.SwishUser;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class InlayUploadResultCallback implements ActivityResultCallback {

    public final int mode;
    public final InlayUploadFragment fragment;

    public InlayUploadResultCallback(InlayUploadFragment inlayUploadFragment, int i) {
        this.mode = i;
        this.fragment = inlayUploadFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.mode;
        InlayUploadFragment inlayUploadFragment = this.fragment;
        // The result object must be a CropImageView.CropResult, or this cast throws
        // ClassCastException.
        CropImageView.CropResult activityResultData = (CropImageView.CropResult) obj;
        switch (i) {
            case 0:
                int i2 = InlayUploadFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(inlayUploadFragment, "this$0");
                // A result with an error returns without clearing pendingIndex, so a slot chosen
                // in the dialog stays pending for the next result.
                if (activityResultData.getError() == null) {
                    SwishUser user = inlayUploadFragment.getInlayViewModel().getUser();
                    String uuid = user != null ? user.getUuid() : null;
                    if (uuid == null) {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    InlayUploadViewModel uploadViewModel = inlayUploadFragment.getUploadViewModel();
                    Context requireContext = inlayUploadFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    String path = activityResultData.getUriFilePath(requireContext, false);
                    // A null path becomes the empty string, which is still passed to the
                    // coroutine.
                    if (path == null) {
                        path = "";
                    }
                    // Index choice: pendingIndex if set, otherwise the list size so the new inlay
                    // goes after the last one, otherwise 0 when the list is null. For example,
                    // with no pending slot and 4 images, the index is 4.
                    int i3 = 0;
                    Integer num = uploadViewModel.pendingIndex;
                    if (num != null) {
                        i3 = num.intValue();
                    } else {
                        List list = (List) uploadViewModel.imageInlays.getValue();
                        Integer valueOf = list != null ? Integer.valueOf(list.size()) : null;
                        if (valueOf != null) {
                            i3 = valueOf.intValue();
                        }
                    }
                    // Cleared before launching so the next picker result is not written to the
                    // same slot.
                    uploadViewModel.pendingIndex = null;
                    // ShowImageLoadingCoroutine runs in viewModelScope and is cancelled when the
                    // view model is cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(uploadViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowImageLoadingCoroutine(uploadViewModel, i3, uuid, path, null));
                    return;
                }
                return;
            default:
                int i4 = InlayUploadFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(inlayUploadFragment, "this$0");
                // Mirrors the image branch but reads wallInlays and launches
                // ShowWallLoadingCoroutine.
                if (activityResultData.getError() == null) {
                    SwishUser user2 = inlayUploadFragment.getInlayViewModel().getUser();
                    String uuid2 = user2 != null ? user2.getUuid() : null;
                    if (uuid2 == null) {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    InlayUploadViewModel uploadViewModel2 = inlayUploadFragment.getUploadViewModel();
                    Context requireContext2 = inlayUploadFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                    String path2 = activityResultData.getUriFilePath(requireContext2, false);
                    if (path2 == null) {
                        path2 = "";
                    }
                    int i5 = 0;
                    Integer num2 = uploadViewModel2.pendingIndex;
                    if (num2 != null) {
                        i5 = num2.intValue();
                    } else {
                        List list2 = (List) uploadViewModel2.wallInlays.getValue();
                        Integer valueOf2 = list2 != null ? Integer.valueOf(list2.size()) : null;
                        if (valueOf2 != null) {
                            i5 = valueOf2.intValue();
                        }
                    }
                    uploadViewModel2.pendingIndex = null;
                    BuildersKt.launch(ViewModelKt.getViewModelScope(uploadViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowWallLoadingCoroutine(uploadViewModel2, i5, uuid2, path2, null));
                    return;
                }
                return;
        }
    }
}
