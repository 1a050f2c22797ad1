package markdown.render;

import io.noties.markwon.MarkwonVisitor;

/**
 * A single-method interface, so listeners can be written as lambdas.
 */
public interface TextAddedListener {

  /**
   * The passed text has been added to builder
   *
   * @param visitor the current render we are working with
   * @param str     the text that was appended to the {@code visitor}
   */
  void onTextAdded(MarkwonVisitor visitor, String str, int i);
}
