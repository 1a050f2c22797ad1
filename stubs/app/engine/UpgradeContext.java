// Stand-in for the engine.io client's Socket.probe closure state as the merged app.service.DispatchTask
// names it.
package app.engine;

/**
 * What one upgrade probe shares with its callbacks: the socket, the probed transport, whether the
 * probe failed, and the cleanup that removes the probe's listeners.
 */
public final class UpgradeContext {
    public final EngineSocket socket;
    public final Transport[] transport;
    public final boolean[] failed = {false};
    public final Runnable[] cleanup = new Runnable[1];

    public UpgradeContext(EngineSocket socket, Transport transport) {
        this.socket = socket;
        this.transport = new Transport[]{transport};
    }
}
