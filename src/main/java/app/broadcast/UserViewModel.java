package app.broadcast;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import app.capsule.UserProfile;
import app.context.AppContext;
import app.logging.Log2;
import app.mode.StreamConfig;
import app.mode.StreamMode;
import app.partners.InlayUrlSource;
import app.capsule2.IdentifierType;
import app.capsule2.SdkConfig;
import app.capsule2.SdkSetup;
import app.capsule2.SettingsStore;
import app.settings.SubscriptionState;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.velvetro.swishLive.SwishApplication;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicMarkableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class UserViewModel extends ViewModel {
    public Job userJob;
    public final InlayUrlSource userSource = new InlayUrlSource();
    public final String logTag = UserViewModel.class.getSimpleName();
    public final androidx.lifecycle.E_2 userLiveData = new androidx.lifecycle.E_2();
    public final androidx.lifecycle.E_2 userErrorLiveData = new androidx.lifecycle.E_2();

    /**
     * False when no customer info has arrived yet, and false when it has no active entitlement.
     */
    public static boolean isSubscribed() {
        CustomerInfo customerInfo = SubscriptionState.customerInfo;
        return (customerInfo != null ? !customerInfo.getEntitlements().getActive().isEmpty() : false);
    }

    public final UserProfile getUser() {
        return (UserProfile) this.userLiveData.d();
    }

    /**
     * Stored identifiers are cleared before the observer job is cancelled, and the live user is
     * set to null last so observers see the cleared state.
     */
    public final void clearUser() {
        IdentifierType identifierType = IdentifierType.USER_UUID;
        SettingsStore.put(identifierType, null);
        IdentifierType identifierType2 = IdentifierType.USERNAME;
        SettingsStore.put(identifierType2, null);
        Job job = this.userJob;
        if (job != null) {
            job.cancel(null);
        }
        this.userJob = null;
        // Uses k rather than i, so this may be called off the main thread.
        this.userLiveData.k(null);
    }

    /**
     * Sets the live user even when the uuid is null; in that case nothing is stored, no job starts
     * and only an error is logged.
     */
    public final void setUser(UserProfile user) {
        Intrinsics.checkNotNullParameter(user, "user");
        this.userLiveData.i(user);
        String uuid = user.getUuid();
        Unit unit = null;
        // unit stays null only when the uuid is missing, which triggers the error log at the end.
        if (uuid != null) {
            IdentifierType identifierType = IdentifierType.USER_UUID;
            SettingsStore.put(identifierType, uuid);
            IdentifierType identifierType2 = IdentifierType.USERNAME;
            String displayName2 = user.getDisplayName();
            SettingsStore.put(identifierType2, displayName2 == null ? "Unknown" : displayName2);
            SubscriptionState subscription = SubscriptionState.instance;
            StreamConfig.streamMode.getClass();
            // Purchases is configured with the uuid as app user id only in this mode; the
            // configured flag then gates the attribute calls below.
            if (StreamMode.isEnabled()) {
                SwishApplication swishApp = SwishApplication.instance;
                SwishApplication application = AppContext.getApplication();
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
            // Checks the flag rather than the mode, so a configuration from an earlier call still
            // receives updated attributes.
            if (SubscriptionState.configured) {
                Purchases.Companion companion = Purchases.Companion;
                companion.getSharedInstance().setUpdatedCustomerInfoListener(subscription);
                companion.getSharedInstance().setEmail(mail);
                companion.getSharedInstance().setDisplayName(displayName3);
                companion.getSharedInstance().setPhoneNumber(phone);
            }
            n8.d_2 instance = n8.d_2.a();
            Long creationDate = user.getCreationDate();
            // A missing creation date is reported as "0".
            String creationDateString = String.valueOf(creationDate != null ? creationDate.longValue() : 0);
            r8.n_2 reporter = instance.a.g;
            reporter.getClass();
            try {
                ((V1.C_2) reporter.d.e).k("creationDate", creationDateString);
            } catch (IllegalArgumentException e) {
                Context context = reporter.a;
                // Flag bit 2 is the debuggable flag: debug builds rethrow the error, release
                // builds only log it.
                if (context != null && (context.getApplicationInfo().flags & 2) != 0) {
                    throw e;
                }
                Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
            }
            l.x1_2 settings = n8.d_2.a().a.g.d;
            settings.getClass();
            // The uuid is limited to 1024 characters before it is compared and stored.
            String uuidNonNull = s8.d_2.a(1024, uuid);
            AtomicMarkableReference userIdReference = (AtomicMarkableReference) settings.h;
            // The metadata write is only scheduled when the stored user id changed.
            boolean changed = false;
            synchronized (userIdReference) {
                if (!Objects.equals((String) userIdReference.getReference(), uuidNonNull)) {
                    userIdReference.set(uuidNonNull, true);
                    changed = true;
                }
            }
            if (changed) {
                ((j.h_2) settings.c).E(new w3.g_2(settings, 2));
            }
            SdkConfig sdkConfig = SdkSetup.sdk;
            sdkConfig.getClass();
            n5.b_2 analytics = sdkConfig.analytics;
            if (analytics != null) {
                analytics.a("displayName", user.getDisplayName() != null ? user.getDisplayName() : "Unknown");
                analytics.a("uuid", user.getUuid() != null ? user.getUuid() : "Unknown");
            }
            Log2.logger.debug("Start observe current user.");
            // Any previous observer job is cancelled first so two user documents are never
            // observed at once.
            Job job = this.userJob;
            if (job != null) {
                job.cancel(null);
            }
            this.userJob = null;
            this.userJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadUserDocumentJob(uuid,
                    this, null));
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            Log2.logger.error("UserViewModel : setUser : Can't get uuid.");
        }
    }
}
