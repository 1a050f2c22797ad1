/*
 * Holds one shared DefaultValue, DEFAULT, created when the class loads.
 */
package app.severity;

import defaults.DefaultValue;

public abstract class SeverityConstants {
  public static final DefaultValue DEFAULT = new DefaultValue();
}
