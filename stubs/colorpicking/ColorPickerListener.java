// Stand-in for the img.ly editor SDK's color picker listener (not served by any registry).
package colorpicking;

/**
 * Told the color the user picked in a color picker view.
 */
public interface ColorPickerListener {
  void onColorPickerSelection(int color);
}
