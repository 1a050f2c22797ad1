// Stand-in for the Datadog Android SDK's TrackingConsent (com.datadoghq:dd-sdk-android, not served by any registry):
// the user's consent to the SDK's tracking.
package com.datadog.android.privacy;

/** Whether the user agreed to tracking, refused it, or has not answered yet. */
public enum TrackingConsent {
    GRANTED,
    NOT_GRANTED,
    PENDING
}
