/*
 * Declares one accessor that returns a StateHandler.
 */
package app.settingslist;

public interface StateHandlerProvider {
	public StateHandler getStateHandler();
}
