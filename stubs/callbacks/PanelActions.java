// Stand-in for the img.ly editor SDK's delayed-update callback (not served by any registry).
package callbacks;

/**
 * One delayed update an observed object asks for through ObservedSettingsHolder.delayUpdate; the
 * kind picks the update, which UiUpdateScheduler.runPendingUpdates runs once the delay is over.
 */
public final class PanelActions {
  public final int kind;

  public PanelActions(int kind) {
    this.kind = kind;
  }
}
