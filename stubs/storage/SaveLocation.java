// Stand-in for the img.ly editor SDK's SaveLocation (not served by any registry).
package storage;

/**
 * Where an export is written: a temporary file, or the gallery (a MediaStore entry that stays
 * pending until the export is done).
 */
public enum SaveLocation {
  TEMP,
  GALLERY_URI
}
