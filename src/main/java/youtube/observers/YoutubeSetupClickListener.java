/*
 * Handles the clicks on the YouTube setup screen, using one listener instance per button with the
 * behavior chosen by an action code. Action 0 checks the selected channel in a view-model
 * coroutine, action 2 signs out, and any other code opens the visibility popup handled by
 * VisibilityMenuListener. Action 1 starts the OAuth sign-in. It builds an authorization request
 * with PKCE, state and nonce, picks a browser that handles both http and https, and binds a custom
 * tabs service when that browser offers one. It then launches AppAuth's
 * AuthorizationManagementActivity through the fragment's activity-result launcher and keeps the
 * AuthService on the fragment.
 */
package youtube.observers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Base64;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.velvetro.swishLive.ui.youtubesetup.YoutubeSetupFragment;
import com.velvetro.swishLive.ui.youtubesetup.YoutubeUserDetailView;

import auth.AuthConfig;
import auth.AuthRequest;
import auth.ServiceConfig;

import authorization.AuthService;

import binding.MultiPurposeHolder;
import app.binding.UserDetailBinding;

import browser.BrowserInfo;
import browser.BrowserIntents;

import checks.TimeUtils;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import customtabs.BoundTabsConnection;
import customtabs.TabIntentBuilder;
import customtabs.TabsClient;
import customtabs.TabsServiceConnection;
import customtabs.TabsSession;

import holders.BindingHolder;

import intents.RequestBuilder;
import intents.TabIntent;

import logging.AlertDialogBuilder;

import androidx.lifecycle.ViewModelKt;

import tasks.TaskAwaiter;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AuthorizationManagementActivity;

import org.json.JSONObject;

import app.broadcast.BroadcastViewModel2;
import app.broadcast.CheckChannelAllowedJob;
import app.broadcast.ClearStatusJob;

public final class YoutubeSetupClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick: 0 is the channel check, 1 sign-in, 2 sign-out, and any other
     * value the visibility menu.
     */
    public final int action;
    /**
     * All branches act on this fragment, reading its view model, binding and launcher at click
     * time.
     */
    public final YoutubeSetupFragment fragment;

    public YoutubeSetupClickListener(YoutubeSetupFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Everything thrown, checked or not, leaves onClick unchanged through sneakyThrow, since
        // onClick cannot declare checked exceptions.
        try {
            switch (action) {
                case 0:
                    {
                        YoutubeSetupFragment fragment = this.fragment;
                        String channelId = fragment.getViewModel().channelId;
                        // Without a selected channel no job is launched, and only an error message
                        // is shown.
                        if (channelId == null) {
                            String message = fragment.getString(2132018094);
                            fragment.showError(message);
                        } else {
                            fragment.showProgress();
                            BroadcastViewModel2 viewModel = fragment.getViewModel();
                            // The job runs in the view model's scope, so it is cancelled when the
                            // view model is cleared rather than when the view goes away.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    new CheckChannelAllowedJob(viewModel, channelId, null));
                        }
                        return;
                    }
                case 1:
                    {
                        YoutubeSetupFragment fragment = this.fragment;
                        // Progress goes up first because the setup below, including a wait of up
                        // to one second for the browser, runs on this click's thread.
                        fragment.showProgress();
                        // PKCE code verifier for this authorization request
                        SecureRandom random = new SecureRandom();
                        byte[] verifierBytes = new byte[64];
                        random.nextBytes(verifierBytes);
                        String codeVerifier = Base64.encodeToString(verifierBytes, 11);
                        Uri authEndpoint = Uri.parse("https://accounts.google.com/o/oauth2/v2/auth");
                        Uri tokenEndpoint = Uri.parse("https://oauth2.googleapis.com/token");
                        // Only the authorization and token endpoints are given; the two remaining
                        // slots are left null.
                        ServiceConfig serviceConfig = new ServiceConfig(authEndpoint, tokenEndpoint, null, null);
                        // Custom-scheme URI through which the browser hands the authorization
                        // response back to the app.
                        Uri redirectUri = Uri.parse("com.velvetro.swishlive:/google_auth");
                        RequestBuilder builder = new RequestBuilder();
                        // Nothing is added to this map, so the request below receives an empty,
                        // unmodifiable copy of it.
                        HashMap map = new HashMap<>();
                        builder.additionalParameters = map;
                        builder.configuration = serviceConfig;
                        // Each builder value is passed through a TimeUtils check with its own
                        // error message before it is stored.
                        TimeUtils.checkNotEmpty("client ID cannot be null or empty",
                                "YOUR_CLIENT_ID.apps.googleusercontent.com");
                        builder.clientId = "YOUR_CLIENT_ID.apps.googleusercontent.com";
                        TimeUtils.checkNotEmpty("expected response type cannot be null or empty", "code");
                        builder.responseType = "code";
                        TimeUtils.checkNotNull(redirectUri, "redirect URI cannot be null or empty");
                        builder.redirectUri = redirectUri;
                        // A fresh random state is sent with the request; the authorization
                        // response echoes it, so the reply can be matched to this request.
                        SecureRandom stateRandom = new SecureRandom();
                        byte[] stateBytes = new byte[16];
                        stateRandom.nextBytes(stateBytes);
                        String state = Base64.encodeToString(stateBytes, 11);
                        if (state != null) {
                            TimeUtils.checkNotEmpty("state cannot be empty if defined", state);
                        }
                        builder.state = state;
                        // Random nonce for the request, generated the same way as the state.
                        SecureRandom nonceRandom = new SecureRandom();
                        byte[] nonceBytes = new byte[16];
                        nonceRandom.nextBytes(nonceBytes);
                        String nonce = Base64.encodeToString(nonceBytes, 11);
                        if (nonce != null) {
                            TimeUtils.checkNotEmpty("nonce cannot be empty if defined", nonce);
                        }
                        builder.nonce = nonce;
                        // A verifier is set here first and then replaced, at the later
                        // setCodeVerifier call, by the one made at the top of this case; that
                        // later value is the one the request carries.
                        SecureRandom defaultVerifierRandom = new SecureRandom();
                        byte[] defaultVerifierBytes = new byte[64];
                        defaultVerifierRandom.nextBytes(defaultVerifierBytes);
                        builder.setCodeVerifier(Base64.encodeToString(defaultVerifierBytes, 11));
                        // The three YouTube scopes are combined by TaskAwaiter.join into the
                        // single scope string the request holds.
                        builder.scope = TaskAwaiter.join((List) Arrays.asList(new String[]{"https://www.googleapis.com/auth/youtube",
                                "https://www.googleapis.com/auth/youtube.force-ssl",
                                "https://www.googleapis.com/auth/youtube.readonly"}));
                        builder.setCodeVerifier(codeVerifier);
                        // Fields this case never assigns, such as display, login hint and prompt,
                        // are passed exactly as the builder holds them.
                        AuthRequest request = new AuthRequest((ServiceConfig) builder.configuration, (String) builder.clientId,
                                (String) builder.responseType, (Uri) builder.redirectUri, (String) builder.display,
                                (String) builder.loginHint, (String) builder.prompt, (String) builder.uiLocales,
                                (String) builder.scope, (String) builder.state, (String) builder.nonce,
                                (String) builder.codeVerifier, (String) builder.codeVerifierChallenge,
                                (String) builder.codeVerifierChallengeMethod, (String) builder.responseMode,
                                (JSONObject) builder.claims, (String) builder.claimsLocales,
                                Collections.unmodifiableMap(new HashMap<>(map)));
                        // requireActivity throws IllegalStateException if the fragment is not
                        // attached, and sneakyThrow passes that on.
                        FragmentActivity activity = fragment.requireActivity();
                        AuthConfig authConfig = AuthConfig.DEFAULT;
                        PackageManager packageManager = activity.getPackageManager();
                        ArrayList browsers = new ArrayList<>();
                        Intent browserIntent = BrowserIntents.BROWSER_INTENT;
                        // Package of the default handler for the browser intent, or null when none
                        // resolves; it decides which entries go to the front of the list.
                        ResolveInfo defaultInfo = packageManager.resolveActivity(browserIntent, 0);
                        String defaultPackage;
                        if (defaultInfo != null) {
                            defaultPackage = defaultInfo.activityInfo.packageName;
                        } else {
                            defaultPackage = null;
                        }
                        // Collect browsers handling both http and https; the default browser goes first
                        for (ResolveInfo info : packageManager.queryIntentActivities(browserIntent, 131136)) {
                            IntentFilter filter = info.filter;
                            // Only activities whose filter handles VIEW with BROWSABLE, declares
                            // schemes and names no authorities count as general browsers.
                            if (filter != null && filter.hasAction("android.intent.action.VIEW")
                                    && info.filter.hasCategory("android.intent.category.BROWSABLE")
                                    && info.filter.schemesIterator() != null
                                    && info.filter.authoritiesIterator() == null) {
                                Iterator<String> schemes = info.filter.schemesIterator();
                                boolean hasHttp = false;
                                boolean hasHttps = false;
                                // Schemes are scanned until both http and https have been seen; a
                                // filter lacking either one adds nothing.
                                while (schemes.hasNext()) {
                                    String scheme = schemes.next();
                                    hasHttp |= "http".equals(scheme);
                                    hasHttps |= "https".equals(scheme);
                                    if (hasHttp && hasHttps) {
                                        try {
                                            PackageInfo packageInfo = packageManager.getPackageInfo(info.activityInfo.packageName,
                                                    64);
                                            String browserPackage = info.activityInfo.packageName;
                                            Intent serviceIntent = new Intent();
                                            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                                            serviceIntent.setPackage(browserPackage);
                                            int insertIndex;
                                            // A package that also answers the custom tabs service
                                            // action first gets an entry with custom tabs on.
                                            if (packageManager.resolveService(serviceIntent, 0) != null) {
                                                BrowserInfo customTabBrowser = new BrowserInfo(packageInfo, true);
                                                // For the default browser, the custom tab entry goes
                                                // to index 0 and insertIndex becomes 1, so its plain
                                                // entry lands right after it.
                                                if (info.activityInfo.packageName.equals(defaultPackage)) {
                                                    browsers.add(0, customTabBrowser);
                                                    insertIndex = 1;
                                                } else {
                                                    browsers.add(customTabBrowser);
                                                    insertIndex = 0;
                                                }
                                            } else {
                                                // With no custom tab entry, a default browser's
                                                // plain entry goes to index 0.
                                                insertIndex = 0;
                                            }
                                            BrowserInfo plainBrowser = new BrowserInfo(packageInfo, false);
                                            // Example: if a non-default browser without custom
                                            // tabs gave [other-plain], a default browser with
                                            // custom tabs then gives [default-custom,
                                            // default-plain, other-plain].
                                            if (info.activityInfo.packageName.equals(defaultPackage)) {
                                                browsers.add(insertIndex, plainBrowser);
                                                // break ends only the scheme loop, so each
                                                // qualifying ResolveInfo adds its entries once and
                                                // the outer loop goes on.
                                                break;
                                            }
                                            browsers.add(plainBrowser);
                                            break;
                                        } catch (PackageManager.NameNotFoundException notFound) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Prefer a browser with custom tab support, else the first one found
                        BrowserInfo selected = null;
                        // The first custom tab entry wins at once; otherwise the first entry seen
                        // stays chosen, and an empty list leaves selected null. In the example
                        // above, default-custom is picked.
                        for (BrowserInfo candidate : (ArrayList<BrowserInfo>) browsers) {
                            if (candidate.useCustomTab) {
                                selected = candidate;
                                break;
                            }
                            if (selected == null) {
                                selected = candidate;
                            }
                        }
                        // Its contextRef is read below as a WeakReference, so binding fails if
                        // that context has been collected.
                        MultiPurposeHolder tabManager = new MultiPurposeHolder(activity);
                        AuthService service = new AuthService();
                        service.disposed = false;
                        service.context = activity;
                        service.config = authConfig;
                        service.tabManager = tabManager;
                        service.browser = selected;
                        // Binding happens only when the chosen browser supports custom tabs.
                        if (selected != null && selected.useCustomTab) {
                            MultiPurposeHolder manager = (MultiPurposeHolder) service.tabManager;
                            String browserPackage = selected.packageName;
                            // Locking the manager makes the null check and the connection setup
                            // one step, so concurrent callers create at most one connection.
                            synchronized (manager) {
                                if ((TabsServiceConnection) manager.connectionOrTitle == null) {
                                    manager.connectionOrTitle = new BoundTabsConnection(manager, 1);
                                    Context context = (Context) ((WeakReference) manager.contextRef).get();
                                    // When the context is gone or binding fails, the latch is
                                    // counted down so the wait below returns at once instead of
                                    // after its timeout.
                                    if (context == null || !TabsClient.bind(context, browserPackage,
                                            (TabsServiceConnection) manager.connectionOrTitle)) {
                                        Object[] args = new Object[0];
                                        AlertDialogBuilder.getInstance().log(4, null, "Unable to bind custom tabs service", args);
                                        ((CountDownLatch) manager.latchOrDescription).countDown();
                                    }
                                }
                            }
                        }
                        // The service is stored on the fragment before the disposed checks, so it
                        // is kept even if a later step throws.
                        fragment.authService = service;
                        if (service.disposed) {
                            throw new IllegalStateException("Service has been disposed and rendered inoperable");
                        }
                        MultiPurposeHolder connector = (MultiPurposeHolder) service.tabManager;
                        // Wait briefly for the custom tabs service connection
                        try {
                            ((CountDownLatch) connector.latchOrDescription).await(1L, TimeUnit.SECONDS);
                        } catch (InterruptedException interrupted) {
                            // An interrupt is logged and the latch released, and the flow
                            // continues as it would after a timeout.
                            Object[] args = new Object[0];
                            AlertDialogBuilder.getInstance().log(4, null, "Interrupted while waiting for browser connection", args);
                            ((CountDownLatch) connector.latchOrDescription).countDown();
                        }
                        // If no client has been stored by the time the wait ends, the tab intent
                        // is built without a session.
                        TabsClient client = (TabsClient) ((AtomicReference) connector.clientRef).get();
                        TabsSession session;
                        if (client != null) {
                            session = client.newSession();
                            if (session == null) {
                                // A client that cannot create a session falls back to a tab intent
                                // without one.
                                Object[] args = new Object[0];
                                AlertDialogBuilder.getInstance()
                                        .log(5, null, "Failed to create custom tabs session through custom tabs client",
                                        args);
                                session = null;
                            }
                        } else {
                            session = null;
                        }
                        // The tab intent is built even for a plain browser, where it then goes
                        // unused.
                        TabIntent tabIntent = new TabIntentBuilder(session).build();
                        if (service.disposed) {
                            throw new IllegalStateException("Service has been disposed and rendered inoperable");
                        }
                        // No browser qualified, so no authorization page can be opened.
                        if ((BrowserInfo) service.browser == null) {
                            throw new ActivityNotFoundException();
                        }
                        Uri requestUri = request.toUri();
                        Intent authIntent;
                        // Custom tab browsers get the tab intent and others a plain VIEW intent;
                        // either way the package is pinned below, so the chosen browser handles
                        // it.
                        if (((BrowserInfo) service.browser).useCustomTab) {
                            authIntent = (Intent) tabIntent.intent;
                        } else {
                            authIntent = new Intent("android.intent.action.VIEW");
                        }
                        authIntent.setPackage(((BrowserInfo) service.browser).packageName);
                        authIntent.setData(requestUri);
                        AlertDialogBuilder.debug("Using %s as browser for auth, custom tab = %s", authIntent.getPackage(),
                                ((BrowserInfo) service.browser).useCustomTab.toString());
                        Context authContext = (Context) service.context;
                        // The management activity receives the browser intent, the request as JSON
                        // and the request type under these extra keys; the completion and cancel
                        // intents are left null.
                        Intent managementIntent = new Intent(authContext, AuthorizationManagementActivity.class);
                        managementIntent.putExtra("authIntent", authIntent);
                        managementIntent.putExtra("authRequest", request.toJsonString());
                        managementIntent.putExtra("authRequestType", "authorization");
                        managementIntent.putExtra("completeIntent", (Parcelable) null);
                        managementIntent.putExtra("cancelIntent", (Parcelable) null);
                        // A null launcher means nothing was started, and the user sees an error
                        // message instead.
                        ActivityResultLauncher launcher = fragment.authLauncher;
                        Unit launched;
                        if (launcher != null) {
                            launcher.launch(managementIntent);
                            launched = Unit.INSTANCE;
                        } else {
                            launched = null;
                        }
                        if (launched == null) {
                            String message = fragment.getString(2132017291);
                            fragment.showError(message);
                        }
                        return;
                    }
                case 2:
                    {
                        YoutubeSetupFragment fragment = this.fragment;
                        // The screen switches to signed-out at once, before the job that clears
                        // the stored state runs.
                        fragment.showSignedIn(false);
                        BroadcastViewModel2 viewModel = fragment.getViewModel();
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new ClearStatusJob(viewModel, null));
                        return;
                    }
                default:
                    {
                        YoutubeSetupFragment fragment = this.fragment;
                        // The popup needs the visibility button as its anchor; any missing link in
                        // this chain quietly skips the menu.
                        BindingHolder bindingHolder = fragment.binding;
                        if (bindingHolder != null) {
                            YoutubeUserDetailView detailView = (YoutubeUserDetailView) bindingHolder.userDetailView;
                            if (detailView != null) {
                                UserDetailBinding binding = detailView.getBinding();
                                if (binding != null) {
                                    View anchor = binding.visibilityButton;
                                    if (anchor != null) {
                                        Context context = fragment.getContext();
                                        PopupMenu menu = new PopupMenu(context, anchor);
                                        // The menu is inflated from its resource and answered by
                                        // VisibilityMenuListener, which updates the label and
                                        // privacy status.
                                        menu.getMenuInflater().inflate(2131689478, menu.getMenu());
                                        menu.setOnMenuItemClickListener(new VisibilityMenuListener(fragment));
                                        menu.show();
                                    }
                                }
                            }
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T is erased, so the original throwable is rethrown as is while the
     * compiler treats T as unchecked. The RuntimeException return type only lets callers write
     * throw; no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
