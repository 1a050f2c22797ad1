/*
 * Wraps single Android platform calls in static methods: class-typed parcelable lookups on Intents
 * and Bundles, package-manager flag objects, text-layout helpers for BoringLayout and
 * StaticLayout, and back-callback registration. Each method holds no state and passes its
 * arguments straight to one platform call. Several of these overloads and classes, such as the
 * class-typed getParcelableExtra, LineBreakConfig and OnBackInvokedDispatcher, exist only on newer
 * platform levels. Callers must therefore reach these methods only on devices that provide them,
 * or a missing-method or missing-class error follows.
 */
package app.analytics;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.text.LineBreakConfig;
import android.os.Bundle;
import android.os.Messenger;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.s_2;

import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityArgs;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;

public abstract class ApiCompat {
    public static Object getClientMessenger(Intent intent) {
        // The class-typed lookup returns null when the extra is absent or is not a Messenger, and
        // the result is handed back as a plain Object.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() { return PackageManager.ApplicationInfoFlags.of(128L); }
    /**
     * A flags value of 0 asks for no optional package details beyond the defaults.
     */
    public static PackageManager.PackageInfoFlags getPackageInfoFlags() { return PackageManager.PackageInfoFlags.of(0L); }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() { return new LineBreakConfig.Builder(); }

    public static BoringLayout.Metrics checkBoring(CharSequence text, TextPaint paint, TextDirectionHeuristic textDir) {
        // Returns null when the text cannot be drawn as one simple line. The true argument turns
        // on fallback line spacing, and the null metrics argument lets the platform allocate a
        // fresh Metrics object.
        return BoringLayout.isBoring(text, paint, textDir, true, null);
    }

    public static BoringLayout newBoringLayout(CharSequence source, TextPaint paint, int outerWidth, Layout.Alignment align, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth, boolean useFallbackLineSpacing) {
        // The arguments go to the BoringLayout constructor in the same order. The
        // useFallbackLineSpacing flag should match the one used in checkBoring so measured and
        // drawn heights agree.
        return new BoringLayout(source, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }

    public static OnBackInvokedCallback toBackCallback(Object cb) {
        // This is an unchecked cast, so it throws ClassCastException when cb is not an
        // OnBackInvokedCallback.
        return ((OnBackInvokedCallback) cb);
    }

    public static Object getPaywallArgs(Intent intent) {
        return intent.getParcelableExtra("paywall_args", PaywallActivityArgs.class);
    }

    public static Object getDialogIntent(Bundle bundle) {
        // Returns null when the bundle holds no PendingIntent under this key.
        return bundle.getParcelable("dialog.intent", PendingIntent.class);
    }

    public static void applyLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, s_2 callback) {
        // Overlay priority places this callback above default-priority callbacks, so it receives
        // back events before they do.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static Object getPaywallResult(Intent intent) {
        return intent.getParcelableExtra("paywall_result", PaywallResult.class);
    }
}
