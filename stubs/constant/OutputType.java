// Stand-in for the img.ly editor SDK's export output type (not served by any registry).
package constant;

/**
 * Where an export is written when no output location is set.
 */
public enum OutputType {
  TEMP
}
