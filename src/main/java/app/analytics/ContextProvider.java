/*
 * Supplies the current SdkContext to any component that needs a snapshot of SDK state.
 */
package app.analytics;

import app.context.SdkContext;

public interface ContextProvider {
    SdkContext getContext();
}
