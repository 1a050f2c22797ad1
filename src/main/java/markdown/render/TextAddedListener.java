package markdown.render;

import markdown.core.MarkdownVisitor;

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
  void onTextAdded(MarkdownVisitor visitor, String str, int i);
}
