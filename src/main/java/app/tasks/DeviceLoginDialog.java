/*
 * A dialog tied to a Facebook device login dialog, created on the given activity with a fixed
 * theme resource and keeping that login dialog for later use.
 */
package app.tasks;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.facebook.login.DeviceAuthDialog;

public final class DeviceLoginDialog extends Dialog {
    public final DeviceAuthDialog dialog;

    public DeviceLoginDialog(DeviceAuthDialog deviceAuthDialog, FragmentActivity activity) {
        super(activity, 2132084179);
        this.dialog = deviceAuthDialog;
    }

    public final void onBackPressed() {
        DeviceAuthDialog deviceAuthDialog = this.dialog;
        // getClass here serves only as a null check on the stored dialog; back presses then behave
        // as in a plain Dialog.
        deviceAuthDialog.getClass();
        super.onBackPressed();
    }
}
