// Stand-in for the img.ly editor SDK's watermark alignment (WatermarkSettings.Alignment; not served by any registry).
package components;

/**
 * Where the watermark sits on the image.
 */
public enum Alignment {
  Center,
  TopLeft,
  TopRight,
  BottomLeft,
  BottomRight
}
