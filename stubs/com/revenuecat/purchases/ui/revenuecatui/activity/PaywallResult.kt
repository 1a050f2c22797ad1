// Stand-in for RevenueCat paywall UI's PaywallResult (see PaywallActivityLauncher in this folder).
package com.revenuecat.purchases.ui.revenuecatui.activity

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError

/** How the paywall was left. */
sealed class PaywallResult {
    object Cancelled : PaywallResult()

    data class Purchased(val customerInfo: CustomerInfo) : PaywallResult()

    data class Restored(val customerInfo: CustomerInfo) : PaywallResult()

    data class Error(val error: PurchasesError) : PaywallResult()
}
