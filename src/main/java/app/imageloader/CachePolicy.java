package app.imageloader;

import app.resolver.SubscriptionResult;

/**
 * Policy with a per-result check and a global capacity check.
 */
public interface CachePolicy {

    boolean isAllowed(SubscriptionResult s);

    boolean hasCapacity();
}
