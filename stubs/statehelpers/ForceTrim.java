// Stand-in for the img.ly editor SDK's TrimSettings.ForceTrim (not served by any registry).
package statehelpers;

/**
 * When the editor trims a video to the allowed length: SILENT trims without asking, IF_NEEDED
 * only when the video is too long, ALWAYS shows the trim tool first.
 */
public enum ForceTrim {
  SILENT,
  IF_NEEDED,
  ALWAYS
}
