// Stand-in for the Amazon Appstore SDK's PurchasingListener (not served by any registry); RevenueCat's AmazonBilling,
// named by the merged lambda in app/tasks/DispatchTask.java, implements it.
package com.amazon.device.iap;

/** Receives the answers of the Amazon purchasing service. */
public interface PurchasingListener {
}
