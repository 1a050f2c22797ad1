package markdown.render;

/**
 * Type of list (currently ordered and bullet are supported). Used with {@link
 * RenderProps#LIST_ITEM_TYPE} when rendering list items
 */
public enum ListType {
  /**
   * Bullet items also get BULLET_LIST_ITEM_LEVEL. Ordered items get ORDERED_LIST_ITEM_NUMBER.
   */
  BULLET, ORDERED
}
