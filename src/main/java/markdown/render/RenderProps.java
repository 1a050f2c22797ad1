/*
 * Holds the shared keys under which node renderers store per-node values, such as list type,
 * bullet level, ordered number, heading level, link destination, tight-list flag and code block
 * info, before spans are created.
 */
package markdown.render;

import markdown.core.Prop;

/**
 * Render property keys that are set while visiting markdown nodes.
 */
public abstract class RenderProps {

  public static final Prop LIST_ITEM_TYPE = new Prop("list-item-type");
  public static final Prop BULLET_LIST_ITEM_LEVEL = new Prop("bullet-list-item-level");
  public static final Prop ORDERED_LIST_ITEM_NUMBER = new Prop("ordered-list-item-number");
  public static final Prop HEADING_LEVEL = new Prop("heading-level");
  public static final Prop LINK_DESTINATION = new Prop("link-destination");
  public static final Prop PARAGRAPH_IS_IN_TIGHT_LIST = new Prop("paragraph-is-in-tight-list");
  public static final Prop CODE_BLOCK_INFO = new Prop("code-block-info");
}
