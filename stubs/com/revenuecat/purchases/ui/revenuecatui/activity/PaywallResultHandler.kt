// Stand-in for RevenueCat paywall UI's PaywallResultHandler (see PaywallActivityLauncher in this folder).
package com.revenuecat.purchases.ui.revenuecatui.activity

import androidx.activity.result.ActivityResultCallback

/** Receives the paywall's outcome. */
interface PaywallResultHandler : ActivityResultCallback<PaywallResult>
