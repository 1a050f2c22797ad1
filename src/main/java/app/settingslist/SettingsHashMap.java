/*
 * Names a HashMap type keyed by class with StateHolder values.
 */
package app.settingslist;

import java.util.HashMap;

public final class SettingsHashMap extends HashMap<Class, StateHolder> {
}
