// Stand-in for the img.ly editor SDK's listener of a state holder's events (not served by any registry).
package app.settingslist;

/**
 * Gets every event a state holder dispatches.
 */
public interface SettingsEventListener {
}
