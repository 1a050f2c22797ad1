/*
 * Dismiss listener that sets the owning permission request's dialog field to null when the dialog
 * closes, so the request no longer holds a dismissed dialog.
 */
package app.permission;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentDismissListener implements DialogInterface.OnDismissListener {

    public final PermissionRequest owner;

    public FragmentDismissListener(PermissionRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PermissionRequest permissionRequest = this.owner;
        Intrinsics.checkNotNullParameter(permissionRequest, "this$0");
        permissionRequest.dialog = null;
    }
}
