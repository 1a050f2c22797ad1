// Stand-in for the Datadog SDK's Kronos error message builder as app.service.DispatchTask names it.
package app.analytics;

/**
 * The log message of a failed NTP host; kind picks the wording.
 */
public final class HostEvent {
    public final String host;
    public final int kind;

    public HostEvent(String host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "Kronos onError @host:" + host;
    }
}
