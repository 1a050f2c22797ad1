/*
 * Main-thread task with two modes chosen by the constructor. Kind 0 launches an activity for
 * result from an EditorBaseActivity and registers the composer that will receive the result. Kind
 * 1 requests the runtime permissions that are still missing through a PermissionRequester and
 * files the callback under a free request code. The fields hold Object values that run casts back
 * according to kind, so the constructor that was used decides how target, holder and payload are
 * read.
 */
package editor.base;

import app.settingslist.StateHandler;
import androidx.core.content.ContextCompat;
import permission.CallbackHolder;
import permission.PendingCallbacks;
import permission.ResultCallback;
import request.PermissionRequester;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler$StateHandlerNotFoundException;
import ly.img.android.pesdk.ui.widgets.ComposerRef;
import ly.img.android.pesdk.utils.MainThreadTask;

public final class PermissionRequestTask extends MainThreadTask {

    public final int kind;
    public final Object target;
    public final Object holder;
    /**
     * Intent and String[] both implement Cloneable, which lets this one field hold either payload.
     */
    public final Cloneable payload;

    public PermissionRequestTask(EditorBaseActivity target, ComposerRef holder, Intent payload) {
        kind = 0;
        this.target = target;
        this.holder = holder;
        this.payload = payload;
    }

    public PermissionRequestTask(PermissionRequester holder, String[] payload, ResultCallback target) {
        kind = 1;
        this.holder = holder;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        Object activity = this.target;
        switch (this.kind) {
            // The code used is mode before the increment: with mode at 0, the composer is
            // registered and the activity started under code 0, and mode becomes 1. Registration
            // comes before the launch, so onActivityResult can find the composer.
            case 0:
            {
                ((EditorBaseActivity) activity).mode =  ((EditorBaseActivity) activity).mode + 1;
                ((EditorBaseActivity) activity).pendingResults.put(((EditorBaseActivity) activity).mode - 1, (ComposerRef) holder);
                ((EditorBaseActivity) activity).startActivityForResult((Intent) payload, ((EditorBaseActivity) activity).mode - 1);
                break;
            }
            // Reached for any kind other than 0; the constructors only set 1 here.
            default:
            {
                HashSet hashSet = new HashSet();
                PermissionRequester requester = (PermissionRequester) holder;
                Context context = requester.getContext();
                String[] permissions = (String[]) payload;
                for (String permission : permissions) {
                    // 0 is PackageManager.PERMISSION_GRANTED; permissions already granted are
                    // skipped, and duplicates collapse in the set.
                    if (ContextCompat.checkSelfPermission(context, permission) == 0) continue;
                    hashSet.add(permission);
                }
                // If nothing is missing, no request is made and onGranted runs at once.
                if (hashSet.size() > 0) {
                    // Starts at 42167 and, while that code already has a pending callback, draws
                    // random codes from 0 to Integer.MAX_VALUE until a free one is found.
                    int requestCode = 42167;
                    ConcurrentHashMap concurrentHashMap = PendingCallbacks.callbacks;
                    while (concurrentHashMap.containsKey(requestCode)) {
                        requestCode = (int) Math.round(Math.random() * 2.147483647E9);
                    }
                    // The callback is stored under the code before the request is made.
                    concurrentHashMap.put(requestCode, new CallbackHolder((ResultCallback) this.target));
                    try {
                        // makes the checked exception below catchable
                        if (false) {
                            throw (StateHandler$StateHandlerNotFoundException) null;
                        }
                        // The state returned is discarded; if the context has no state handler,
                        // the exception is printed and the permission request still goes ahead.
                        StateHandler.fromContext(requester.getContext()).getState(EditorShowState.class);
                    }
                    catch (StateHandler$StateHandlerNotFoundException stateHandlerNotFoundException) {
                        stateHandlerNotFoundException.printStackTrace();
                    }
                    String[] missingPermissions = (String[]) hashSet.toArray(new String[hashSet.size()]);
                    // Uses the activity if set, then the platform fragment, and otherwise the
                    // support fragment.
                    if (requester.activity != null) {
                        ((Activity) requester.activity).requestPermissions(missingPermissions, requestCode);
                    } else if (requester.fragment != null) {
                        ((Fragment) requester.fragment).requestPermissions(missingPermissions, requestCode);
                    } else {
                        ((androidx.fragment.app.Fragment) requester.supportFragment).requestPermissions(missingPermissions, requestCode);
                    }
                    // Exits after requesting, so onGranted is not called here when any permission
                    // was missing.
                    break;
                }
                ((ResultCallback) target).onGranted();
            }
        }
    }
}
