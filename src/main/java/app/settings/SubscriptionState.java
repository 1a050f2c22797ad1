/*
 * Keeps the latest RevenueCat customer info in static fields, so every reader sees what the single
 * listener instance last received. customerInfo is null until the first callback, and configured
 * starts false.
 */
package app.settings;

import androidx.annotation.NonNull;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener;

/**
 * The user's subscription as RevenueCat last told it: the latest customer info, and whether
 * Purchases was configured for the signed-in user.
 */
public final class SubscriptionState implements UpdatedCustomerInfoListener {
    public static final SubscriptionState instance = new SubscriptionState();
    public static CustomerInfo customerInfo;
    public static boolean configured;

    @Override
    public void onReceived(@NonNull CustomerInfo info) {
        customerInfo = info;
    }
}
