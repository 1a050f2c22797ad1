package app.settings;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener;

/**
 * The signed-in customer's subscription as RevenueCat last reported it: Purchases calls
 * {@link #instance} with every new customer info once the user is set.
 */
public final class SubscriptionState implements UpdatedCustomerInfoListener {
    public static final SubscriptionState instance = new SubscriptionState();

    /** Null until RevenueCat has answered for the signed-in user. */
    public static CustomerInfo customerInfo;

    /** Set once Purchases has been configured for a user. */
    public static boolean configured;

    @Override
    public void onReceived(CustomerInfo info) {
        customerInfo = info;
    }
}
