// Stand-in for the img.ly editor SDK's export format (not served by any registry).
package constant;

/**
 * The file format of an export; AUTO picks one from the source.
 */
public enum ExportFormat {
  AUTO,
  IMAGE_JPEG,
  IMAGE_PNG,
  VIDEO_MP4
}
