// Stand-in for the img.ly editor SDK's EXIF tag (not served by any registry).
package exif;

import androidx.exifinterface.media.ExifInterface;

/**
 * An EXIF tag an export sets, under its ExifInterface name.
 */
public enum ExifTag {
  ORIENTATION(ExifInterface.TAG_ORIENTATION);

  public final String tagName;

  ExifTag(String tagName) {
    this.tagName = tagName;
  }
}
