/*
 * Handles three buttons on FacebookSetupFragment, chosen by action: 0 continues, 1 starts a
 * Facebook login, and any other value logs out. Continuing needs the view model's access token to
 * hold every requested permission. It then resets the LiveViewModel and gives it a
 * FacebookLiveRepository built from the pages, live and user view models. Login registers result
 * callbacks under the Login request code and launches FacebookActivity with a login request.
 * Logging out clears stored login state and the view model's token, login flag, user info and
 * chosen page.
 */
package app.facebook.setup;

import app.livestream.FacebookLiveRepository;

import P5.A_2;
import P5.B_2;
import P5.E_2;
import P5.r_2;
import P5.s_2;
import P5.v_2;
import P5.x_2;
import P5.y_2;

import Y1.k_2;

import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import c3.p_2;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import n3.H_2;

import app.scoring.ScoringRules;

import org.json.JSONException;
import org.json.JSONObject;

import r5.D_2;
import r5.o_2;

import kotlin.collections.CollectionsKt;

import app.capsule2.ErrorMessages;
import app.capsule2.DialogUtils;
import app.capsule2.NavRoutes;
import app.capsule2.RoxSaveCompanion;
import app.capsule2.SettingsStore;

import app.broadcast.LivePagesViewModel;
import app.broadcast.LiveViewModel;
import app.broadcast.UserViewModel;
import app.broadcast.ViewModelHolder;

import app.mode.ModeConfig;

public final class SetupClickListener implements View.OnClickListener {
    public final int action;
    public final FacebookSetupFragment fragment;

    public SetupClickListener(FacebookSetupFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    int fragmentStable = FacebookSetupFragment.$stable;
                    FacebookSetupFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    LivePagesViewModel viewModel = fragment.getViewModel();
                    r5.a_2 accessToken = viewModel.accessToken;
                    boolean containsAll;
                    Set grantedPermissions;
                    // A null token or a null permission set counts as not granted. After logging
                    // out, this branch therefore shows the permission message until a token is set
                    // again.
                    if (accessToken != null && (grantedPermissions = accessToken.e) != null) {
                        containsAll = grantedPermissions.containsAll((Collection) viewModel.permissions);
                    } else {
                        containsAll = false;
                    }
                    if (containsAll) {
                        ((LiveViewModel) fragment.liveViewModelLazy.getValue()).reset();
                        // The same lazily created LiveViewModel is read several times here, so the
                        // repository is set on the instance that was just reset.
                        LiveViewModel liveViewModel = (LiveViewModel) fragment.liveViewModelLazy.getValue();
                        LivePagesViewModel pagesViewModel = fragment.getViewModel();
                        LiveViewModel repositoryLiveViewModel = (LiveViewModel) fragment.liveViewModelLazy.getValue();
                        UserViewModel userViewModel = (UserViewModel) fragment.userViewModelLazy.getValue();
                        // The repository gets the pages view model, which carries the access token
                        // and the chosen page or group, plus the live and user view models.
                        liveViewModel.setRepository(new FacebookLiveRepository(pagesViewModel, repositoryLiveViewModel, userViewModel));
                        ScoringRules scoringRules = ModeConfig.scoringRules;
                        if ("brightcast" == "quickplay") {
                            Context context = fragment.getContext();
                            if (context != null && p_2.k0(context)) {
                                int ordinal = fragment.selectedMode.ordinal();
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        if (ordinal == 2) {
                                            fragment.getViewModel().facebookUser = null;
                                            fragment.getViewModel().youtubeUser = null;
                                            NavRoutes.navigate(H_2.T(fragment), RoxSaveCompanion.nextScreen, null, false, 12);
                                        }
                                    } else if (fragment.getViewModel().youtubeUser != null) {
                                        fragment.getViewModel().facebookUser = null;
                                        NavRoutes.navigate(H_2.T(fragment), RoxSaveCompanion.nextScreen, null, false, 12);
                                    } else {
                                        int messageStable = ErrorMessages.$stable;
                                        String string = fragment.getString(2132017482);
                                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                        DialogUtils.showMessage(fragment, null, string, 0, 0, null, null, false, 250);
                                    }
                                } else if (fragment.getViewModel().facebookUser != null) {
                                    fragment.getViewModel().youtubeUser = null;
                                    NavRoutes.navigate(H_2.T(fragment), RoxSaveCompanion.nextScreen, null, false, 12);
                                } else {
                                    int messageStable = ErrorMessages.$stable;
                                    String string = fragment.getString(2132017490);
                                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                    DialogUtils.showMessage(fragment, null, string, 0, 0, null, null, false, 250);
                                }
                            } else {
                                int messageStable = ErrorMessages.$stable;
                                String string = fragment.getString(2132017309);
                                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                DialogUtils.showMessage(fragment, null, string, 0, 0, null, null, false, 250);
                            }
                        } else {
                            NavRoutes.navigate(H_2.T(fragment), SettingsStore.liveScreen, null, false, 12);
                        }
                    } else {
                        int messageStable = ErrorMessages.$stable;
                        // Shown when the token is missing or lacks a requested permission. Nothing
                        // navigates and the repository is left unchanged.
                        String string = fragment.getString(2132017489);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        DialogUtils.showMessage(fragment, null, string, 0, 0, null, null, false, 250);
                    }
                    return;
                }
            case 1:
                {
                    FacebookSetupFragment fragment = this.fragment;
                    int fragmentStable = FacebookSetupFragment.$stable;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    LivePagesViewModel viewModel = fragment.getViewModel();
                    u5.b_2 loginManagerHolder = B_2.c;
                    B_2 loginManager = loginManagerHolder.n();
                    G5.i_2 callbackManager = viewModel.callbackManager;
                    ViewModelHolder callback = new ViewModelHolder(viewModel);
                    // callbackManager is declared as G5.i_2, so this instanceof test fails only
                    // when it is null. In that case FacebookException is raised before anything is
                    // registered.
                    if (!(callbackManager instanceof G5.i_2)) {
                        throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
                    }
                    int requestCode = G5.h_2.Login.a();
                    y_2 loginCallback = new y_2(loginManager, callback);
                    callbackManager.getClass();
                    // The login callback goes into the view model's callbackManager under the same
                    // request code that is later used to start FacebookActivity.
                    callbackManager.a.put(requestCode, loginCallback);
                    B_2 requestLoginManager = loginManagerHolder.n();
                    Collection permissions = (Collection) viewModel.permissions;
                    v_2 configuration = new v_2(permissions);
                    String challenge = configuration.c;
                    P5.a_2 challengeMethod = P5.a_2.S256;
                    try {
                        // If this throws FacebookException, challenge keeps the raw
                        // configuration.c value and the method drops from S256 to PLAIN, so the
                        // request is still built.
                        challenge = p_2.E(challenge);
                    } catch (FacebookException exception) {
                        challengeMethod = P5.a_2.PLAIN;
                    }
                    // Converting to a set drops duplicate permissions.
                    Set permissionSet = CollectionsKt.toSet((Iterable) configuration.a);
                    String appId = o_2.b();
                    // A fresh random id is made for each attempt, so two taps build two distinct
                    // requests.
                    String requestId = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(requestId, "randomUUID().toString()");
                    E_2 target = requestLoginManager.b;
                    String nonce = configuration.b;
                    String codeVerifier = configuration.c;
                    // The request combines the deduplicated permissions, the app id, the new
                    // request id, the target, the nonce, the code verifier and the challenge with
                    // the method chosen above.
                    r_2 request = new r_2(permissionSet, appId, requestId, target, nonce, codeVerifier, challenge, challengeMethod);
                    Date tokenDate = r5.a_2.o;
                    request.i = k_2.Y();
                    request.m = null;
                    request.n = false;
                    request.p = false;
                    request.q = false;
                    FragmentActivity activity = fragment.getActivity();
                    // getActivity() is null when the fragment is detached. The same activity is
                    // passed here and to the error report further down.
                    x_2 logger = A_2.a.a(activity);
                    loggingBlock: {
                        if (logger != null) {
                            // request.p was set to false just above, so the event name here is
                            // always fb_mobile_login_start.
                            String eventName = request.p ? "foa_mobile_login_start" : "fb_mobile_login_start";
                            // Logging is skipped when logger is null or when L5.a_2.b(logger)
                            // returns true. The login itself still goes ahead.
                            if (!L5.a_2.b(logger)) {
                                Throwable failure;
                                failureBlock: {
                                    Bundle bundle;
                                    try {
                                        ScheduledExecutorService loggerExecutor = x_2.d;
                                        bundle = t5.d_2.a(request.h);
                                        try {
                                            // A JSONException while building the extras is
                                            // swallowed. The bundle then lacks 6_extras, but the
                                            // event is still logged.
                                            JSONObject object = new JSONObject();
                                            object.put("login_behavior", P5.q_2.NATIVE_WITH_FALLBACK.toString());
                                            object.put("request_code", G5.h_2.Login.a());
                                            object.put("permissions", TextUtils.join(",", (Iterable) request.e));
                                            object.put("default_audience", P5.d_2.FRIENDS.toString());
                                            object.put("isReauthorize", request.i);
                                            String facebookVersion = logger.c;
                                            if (facebookVersion != null) {
                                                object.put("facebookVersion", facebookVersion);
                                            }
                                            E_2 targetApp = request.o;
                                            if (targetApp != null) {
                                                object.put("target_app", targetApp.d);
                                            }
                                            bundle.putString("6_extras", object.toString());
                                        } catch (JSONException ignored) {}
                                    } catch (Throwable throwable) {
                                        // Any other failure while building the bundle, or while
                                        // sending the event below, is passed to L5.a_2.a instead
                                        // of escaping onClick.
                                        failure = throwable;
                                        break failureBlock;
                                    }
                                    try {
                                        logger.b.b(bundle, eventName);
                                        // A successful log leaves the whole labelled block and
                                        // skips the failure report.
                                        break loggingBlock;
                                    } catch (Throwable throwable) {
                                        failure = throwable;
                                    }
                                }
                                L5.a_2.a(logger, failure);
                            }
                        }
                    }
                    t5.d_2 lock = G5.i_2.b;
                    G5.h_2 loginOffset = G5.h_2.Login;
                    int loginRequestCode = loginOffset.a();
                    P5.z_2 staticCallback = new P5.z_2(requestLoginManager);
                    // The shared static callback map is guarded by lock. A callback is added only
                    // when that code has none yet, so repeated logins keep the first one
                    // registered.
                    synchronized (lock) {
                        HashMap callbacks = G5.i_2.c;
                        if (!callbacks.containsKey(loginRequestCode)) {
                            callbacks.put(loginRequestCode, staticCallback);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(o_2.a(), FacebookActivity.class);
                    // The request travels as a Parcelable inside a bundle extra, and the request's
                    // d value becomes the intent action.
                    intent.setAction(request.d.toString());
                    Bundle requestBundle = new Bundle();
                    requestBundle.putParcelable("request", request);
                    intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
                    // If no activity resolves for the intent, or starting it throws
                    // ActivityNotFoundException, control falls through to report an ERROR result
                    // and rethrow.
                    if (o_2.a().getPackageManager().resolveActivity(intent, 0) != null) {
                        try {
                            // The same Login request code used for both callback registrations is
                            // passed here, so the result returns to the fragment under that code.
                            fragment.startActivityForResult(intent, loginOffset.a());
                            return;
                        } catch (ActivityNotFoundException ignored) {}
                    }
                    FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                    B_2.a(activity, s_2.ERROR, null, exception, false, request);
                    // The exception is thrown out of onClick after being reported, so it reaches
                    // the caller of the click.
                    throw exception;
                }
            default:
                {
                    // Any action other than 0 or 1 logs out.
                    int fragmentStable = FacebookSetupFragment.$stable;
                    FacebookSetupFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    LivePagesViewModel viewModel = fragment.getViewModel();
                    B_2 loginManager = B_2.c.n();
                    Date tokenDate = r5.a_2.o;
                    r5.e_2.f.i().c(null, true);
                    k_2.c0(null);
                    String profileKey = r5.B_2.k;
                    D_2.d.j().a(null, true);
                    // express_login_allowed is set to false in the login manager's
                    // SharedPreferences. apply() writes it asynchronously.
                    SharedPreferences.Editor editor = loginManager.a.edit();
                    editor.putBoolean("express_login_allowed", false);
                    editor.apply();
                    // Clearing accessToken makes action 0 show its permission message until a
                    // token is set again.
                    viewModel.accessToken = null;
                    viewModel.loggedIn.i(Boolean.FALSE);
                    viewModel.userInfo.i(null);
                    viewModel.facebookUser = null;
                    return;
                }
        }
    }
}
