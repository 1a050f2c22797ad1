/*
 * A single-method callback whose implementers get the LinkTarget that changed.
 */
package media;

/**
 * Told when a part of the video composition changes its time range.
 */
public interface PartChangeListener {
  void updatePart(LinkTarget part);
}
