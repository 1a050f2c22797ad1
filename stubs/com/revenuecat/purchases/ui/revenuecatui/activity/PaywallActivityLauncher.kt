// Stand-in for RevenueCat's paywall UI (com.revenuecat.purchases:purchases-ui is not served by any registry; the core
// SDK com.revenuecat.purchases:purchases is). A plain billing stand-in: it decides from the customer's entitlements
// whether the paywall is needed, as the real launcher does, and the paywall it "shows" buys nothing, so the result
// handler gets PaywallResult.Cancelled.
package com.revenuecat.purchases.ui.revenuecatui.activity

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback

/** Shows the paywall for a screen and hands the outcome to its [PaywallResultHandler]. */
class PaywallActivityLauncher private constructor(private val resultHandler: PaywallResultHandler) {

    /**
     * The activity, like the fragment in the next constructor, is ignored here, unlike RevenueCat,
     * which registers the launcher for an activity result with it.
     */
    constructor(activity: ComponentActivity, resultHandler: PaywallResultHandler) : this(resultHandler)

    constructor(fragment: Fragment, resultHandler: PaywallResultHandler) : this(resultHandler)

    /** Shows the paywall. */
    fun launch() {
        // The answer is delivered later on the main thread, as an activity result is.
        val result = answer
        // Nothing is shown here and the handler always gets answer, while RevenueCat opens its
        // paywall screen and reports what the customer did there.
        Handler(Looper.getMainLooper()).post { resultHandler.onActivityResult(result) }
    }

    /**
     * Shows the paywall unless the customer already has the active entitlement [requiredEntitlementIdentifier].
     * Without a configured Purchases instance no entitlement is known, so the paywall is shown.
     */
    fun launchIfNeeded(requiredEntitlementIdentifier: String) {
        if (!Purchases.isConfigured) {
            launch()
            return
        }
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                if (!customerInfo.entitlements.active.containsKey(requiredEntitlementIdentifier)) {
                    launch()
                }
            }

            override fun onError(error: PurchasesError) {
                launch()
            }
        })
    }

    companion object {
        /** What the customer does on the paywall: nothing is bought. Only a test sets another answer. */
        @JvmStatic
        var answer: PaywallResult = PaywallResult.Cancelled
    }
}
