/*
 * Handles the option chosen in a dialog opened for one inlay slot, identified by which and
 * inlayType. Option 0 stores the slot in the upload view model's pendingIndex and opens the picker
 * for the type, so the picker result is applied at that index rather than at the end of the list.
 * Option 1 stores the slot and launches a coroutine in the view model's scope for the cell at that
 * index; it requires a user uuid and an existing cell and throws IllegalArgumentException
 * otherwise. Option 2 dismisses the dialog.
 */
package app.inlay;

import android.content.DialogInterface;

import com.velvetro.swishLive.ui.settings.inlayupload.InlayUploadFragment;

import java.util.List;

import app.broadcast.InlayPartnerType;
import app.broadcast.UserViewModel;
import app.capsule.SwishUser;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class InlayTypeDialogListener implements DialogInterface.OnClickListener {

    public final InlayUploadFragment fragment;
    /**
     * Index of the slot the dialog was opened for; copied into pendingIndex before either action
     * runs.
     */
    public final int which;
    public final InlayPartnerType inlayType;

    public InlayTypeDialogListener(InlayUploadFragment inlayUploadFragment, int i, InlayPartnerType inlayPartnerType) {
        this.fragment = inlayUploadFragment;
        this.which = i;
        this.inlayType = inlayPartnerType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = InlayUploadFragment.$r8$clinit;
        InlayUploadFragment inlayUploadFragment = this.fragment;
        Intrinsics.checkNotNullParameter(inlayUploadFragment, "this$0");
        InlayPartnerType inlayType = this.inlayType;
        Intrinsics.checkNotNullParameter(inlayType, "$inlayType");
        int i3 = this.which;
        // i is the option chosen in the dialog, not the slot index held in which.
        if (i == 0) {
            inlayUploadFragment.getUploadViewModel().pendingIndex = i3;
            // Ordinal 0 opens the image picker and ordinal 1 the wall picker; any other ordinal
            // does nothing once pendingIndex is set.
            int ordinal = inlayType.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    inlayUploadFragment.wallPickerLauncher.launch(ImageLoadOptions.options(ImageLoadOptions.partnerWallInstance));
                    return;
                }
                return;
            }
            inlayUploadFragment.imagePickerLauncher.launch(ImageLoadOptions.options(ImageLoadOptions.instance));
        } else if (i == 1) {
            inlayUploadFragment.getUploadViewModel().pendingIndex = i3;
            SwishUser user = inlayUploadFragment.getInlayViewModel().getUser();
            String uuid = user != null ? user.getUuid() : null;
            // A missing user or uuid throws before the cell lookup, leaving pendingIndex set to
            // which.
            if (uuid == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            int ordinal2 = inlayType.ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 == 1) {
                    InlayUploadViewModel uploadViewModel = inlayUploadFragment.getUploadViewModel();
                    // Reads back the value stored from which just above, so intValue equals which
                    // here.
                    Integer num = uploadViewModel.pendingIndex;
                    if (num != null) {
                        int intValue = num.intValue();
                        List list = (List) uploadViewModel.wallInlays.getValue();
                        // list.get throws IndexOutOfBoundsException when which is not below the
                        // list size, for example which 5 on a three-item list.
                        InlayCell inlayCell = list != null ? (InlayCell) list.get(intValue) : null;
                        if (inlayCell != null) {
                            // For walls pendingIndex is cleared here, as in the image branch below,
                            // so a later pick does not reuse this slot.
                            uploadViewModel.pendingIndex = null;
                            BuildersKt.launch(ViewModelKt.getViewModelScope(uploadViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPageErrorCoroutine(uploadViewModel, uuid, intValue, inlayCell, null));
                            return;
                        }
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                return;
            }
            InlayUploadViewModel uploadViewModel2 = inlayUploadFragment.getUploadViewModel();
            Integer num2 = uploadViewModel2.pendingIndex;
            if (num2 != null) {
                int intValue2 = num2.intValue();
                List list2 = (List) uploadViewModel2.imageInlays.getValue();
                InlayCell inlayCell2 = list2 != null ? (InlayCell) list2.get(intValue2) : null;
                if (inlayCell2 != null) {
                    // Once cleared, InlayUploadResultCallback falls back to the list size for the
                    // next result, for example index 3 for a three-item list.
                    uploadViewModel2.pendingIndex = null;
                    // LoadPageCoroutine receives the view model, the uuid, the slot index and the
                    // cell currently stored at that slot.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(uploadViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPageCoroutine(uploadViewModel2, uuid, intValue2, inlayCell2, null));
                    return;
                }
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            throw new IllegalArgumentException("Required value was null.".toString());
        } else if (i == 2) {
            dialogInterface.dismiss();
        }
    }
}
