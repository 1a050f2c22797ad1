/*
 * Receives the store's update information and, when an immediate update is both available and
 * allowed, asks the update manager to start that update flow from the activity. The request code
 * identifies the flow's result when it comes back to the activity. A failure to start the flow is
 * only logged, and any other availability or update type leaves everything unchanged.
 */
package helpers;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reacts to the store's answer about app updates; kind 0 starts the immediate update flow when an
 * update is available and allowed.
 */
public final class UpdateListener implements Function1<AppUpdateInfo, Unit> {
    public static final int UPDATE_REQUEST_CODE = 1;
    public final int kind;
    public final AppUpdateManager appUpdateManager;
    public final Activity activity;

    public UpdateListener(int kind, AppUpdateManager appUpdateManager, Activity activity) {
        this.kind = kind;
        this.appUpdateManager = appUpdateManager;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(AppUpdateInfo info) {
        // Both checks are needed, since an available update may not allow the immediate type.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                this.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this.activity, UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                Log.e("UpdateListener", "Unable to start the update flow", e);
            }
        }
        // Kotlin's Function1 must return a value, so Unit is returned on every path.
        return Unit.INSTANCE;
    }
}
