/*
 * Gives callers the context RtpService keeps in its static appContext field.
 */
package application;

import android.content.Context;

import com.velvetro.swishLive.service.RtpService;

/**
 * The type of RtpService's companion, as the stream helpers (ConnectionRetryJob, ThermalStatusListener) hold it;
 * its context is the one the service keeps for the studio.
 */
public interface AppContext {
    static Context getAppContext() {
        // Read on every call, so it reflects the field's current value.
        return RtpService.appContext;
    }
}
