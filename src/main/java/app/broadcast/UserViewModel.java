/*
 * Holds the signed-in app user and the flags for the welcome and upsell screens. setUser publishes
 * the user and stores their uuid and name in SettingsStore. It then configures purchases when the
 * stream mode is enabled, tags crash reports and the remote logger, and restarts the job that
 * loads the user document. clearUser clears the stored ids, cancels that job and posts null.
 * userJob holds the single job in flight; each new one cancels the old one first.
 */
package app.broadcast;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.capsule.SwishUser;
import logging.Log2;
import app.mode.StreamConfig;
import app.mode.StreamMode;
import app.partners.InlayUrlSource;
import app.capsule2.IdentifierType;
import app.capsule2.SdkSetup;
import app.capsule2.SettingsStore;
import app.settings.SubscriptionState;

import com.datadog.android.log.Logger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.velvetro.swishLive.SwishApplication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class UserViewModel extends ViewModel {
    /**
     * The running user-document job. setUser cancels and replaces it; clearUser cancels and clears
     * it.
     */
    public Job userJob;
    public final InlayUrlSource userSource = new InlayUrlSource();
    public final String logTag = UserViewModel.class.getSimpleName();
    public final MutableLiveData<SwishUser> userLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> userErrorLiveData = new MutableLiveData<>();
    /**
     * True once Next was pressed on the welcome screen, until the welcome screen has moved on to the
     * account screens.
     */
    public final MutableLiveData<Boolean> welcomeContinued = new MutableLiveData<>(Boolean.FALSE);
    /** True from an upgrade asked for on the upsell screen until the shell has shown the paywall for it. */
    public final MutableLiveData<Boolean> upsellRequested = new MutableLiveData<>(Boolean.FALSE);

    /**
     * True when the cached customer info has at least one active entitlement; false while no
     * customer info is cached.
     */
    public static boolean isSubscribed() {
        CustomerInfo customerInfo = SubscriptionState.customerInfo;
        return (customerInfo != null ? !customerInfo.getEntitlements().getActive().isEmpty() : false);
    }

    /**
     * Reads the LiveData's current value, so a value sent with postValue may not be visible here
     * yet.
     */
    public final SwishUser getUser() {
        return this.userLiveData.getValue();
    }

    /** The signed-in user, as the activity-result callbacks read it; null when nobody is signed in. */
    public final SwishUser currentUser() {
        return getUser();
    }

    /** True while a user is loaded. */
    public final boolean isSignedIn() {
        return getUser() != null;
    }

    /**
     * Leaves the welcome cards for the account screens (register or log in).
     */
    public final void continueFromWelcome() {
        this.welcomeContinued.setValue(Boolean.TRUE);
    }

    /** Asks the shell (BottomNavFragment) for the paywall, where the user can subscribe. */
    public final void showUpsell() {
        this.upsellRequested.setValue(Boolean.TRUE);
    }

    public final void clearUser() {
        IdentifierType identifierType = IdentifierType.USER_UUID;
        SettingsStore.store(identifierType, null);
        IdentifierType identifierType2 = IdentifierType.USERNAME;
        SettingsStore.store(identifierType2, null);
        Job job = this.userJob;
        if (job != null) {
            job.cancel(null);
        }
        this.userJob = null;
        // postValue, unlike setUser's setValue, may be called off the main thread; observers get
        // null on a later main-thread pass.
        this.userLiveData.postValue(null);
    }

    public final void setUser(SwishUser user) {
        Intrinsics.checkNotNullParameter(user, "user");
        // setValue must run on the main thread; observers see the user before any ids are stored.
        this.userLiveData.setValue(user);
        String uuid = user.getUuid();
        Unit unit = null;
        // A user without a uuid is still published, but nothing is stored or started; unit stays
        // null and the error is logged below.
        if (uuid != null) {
            IdentifierType identifierType = IdentifierType.USER_UUID;
            SettingsStore.store(identifierType, uuid);
            IdentifierType identifierType2 = IdentifierType.USERNAME;
            String displayName2 = user.getDisplayName();
            // A missing display name is stored as Unknown.
            SettingsStore.store(identifierType2, displayName2 == null ? "Unknown" : displayName2);
            SubscriptionState subscription = SubscriptionState.instance;
            StreamConfig.streamMode.getClass();
            // Purchases is configured with the uuid as app user id only when the stream mode is
            // enabled. Nothing here sets configured back to false.
            if (StreamMode.isEnabled()) {
                SwishApplication swishApp = SwishApplication.instance;
                SwishApplication application = SwishApplication.instance;
                PurchasesConfiguration.Builder builder = new PurchasesConfiguration.Builder(application, "YOUR_REVENUECAT_API_KEY");
                builder.appUserID(uuid);
                Purchases.Companion.configure(builder.build());
                SubscriptionState.configured = true;
            }
            String mail = user.getMail();
            if (mail == null) {
                mail = "Unknow";
            }
            String displayName3 = user.getDisplayName();
            if (displayName3 == null) {
                displayName3 = "Unknow";
            }
            String phone = user.getPhone();
            if (phone == null) {
                phone = "Unknow";
            }
            // Customer attributes are sent only once purchases is configured, now or by an earlier
            // call. The subscription state object becomes the listener for updated customer info.
            if (SubscriptionState.configured) {
                Purchases.Companion companion = Purchases.Companion;
                companion.getSharedInstance().setUpdatedCustomerInfoListener(subscription);
                companion.getSharedInstance().setEmail(mail);
                companion.getSharedInstance().setDisplayName(displayName3);
                companion.getSharedInstance().setPhoneNumber(phone);
            }
            Long creationDate = user.getCreationDate();
            // A missing creation date is reported as 0; a date of 42 becomes the text "42".
            String creationDateString = String.valueOf(creationDate != null ? creationDate.longValue() : 0);
            FirebaseCrashlytics.getInstance().setCustomKey("creationDate", creationDateString);
            FirebaseCrashlytics.getInstance().setUserId(uuid);
            // The remote logger may be absent, and attributes are added only when it exists.
            Logger remoteLogger = SdkSetup.Companion.getRemoteLogger().getLogger();
            if (remoteLogger != null) {
                remoteLogger.addAttribute("displayName", user.getDisplayName() != null ? user.getDisplayName() : "Unknown");
                remoteLogger.addAttribute("uuid", user.getUuid() != null ? user.getUuid() : "Unknown");
            }
            Log2.logger.log("Start observe current user.");
            // Any earlier user job is cancelled first, so a second setUser for another user does
            // not leave the old load running.
            Job job = this.userJob;
            if (job != null) {
                job.cancel(null);
            }
            this.userJob = null;
            LoadUserDocumentJob loadUserDocumentJob = new LoadUserDocumentJob(uuid, this);
            // Launched on the view model's scope, so the job is also cancelled when the view model
            // is cleared.
            this.userJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> loadUserDocumentJob.invoke(continuation));
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            Log2.logger.error("UserViewModel : setUser : Can't get uuid.");
        }
    }
}
