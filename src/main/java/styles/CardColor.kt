package styles

/**
 * The colours of a sport's two cards as "#rrggbb" strings, read by the scoreboards and the studio's card views. A
 * null colour leaves the view's own colour for that card.
 */
data class CardColor(
    val yellowColor: String? = null,
    val redColor: String? = null,
)
