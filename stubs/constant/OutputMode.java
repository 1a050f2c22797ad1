// Stand-in for the img.ly editor SDK's SaveSettings output mode (not served by any registry).
package constant;

/**
 * When the editor writes an export file.
 */
public enum OutputMode {
  EXPORT_ALWAYS
}
