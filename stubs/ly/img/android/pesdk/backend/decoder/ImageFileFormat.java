// Stand-in for the img.ly editor SDK's ImageFileFormat (not served by any registry).
package ly.img.android.pesdk.backend.decoder;

/**
 * The file format of an image source.
 */
public enum ImageFileFormat {
  UNSUPPORTED,
  JPEG,
  PNG,
  GIF,
  BMP,
  WEBP
}
