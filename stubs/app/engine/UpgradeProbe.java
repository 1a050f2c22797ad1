// Stand-in for the engine.io client's Socket.probe "pause" callback as the merged app.service.DispatchTask
// names it.
package app.engine;

/**
 * The probe of one upgrade, holding its UpgradeContext.
 */
public final class UpgradeProbe {
    public final Object context;

    public UpgradeProbe(UpgradeContext context) {
        this.context = context;
    }
}
