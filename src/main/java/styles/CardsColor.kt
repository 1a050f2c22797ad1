package styles

import app.sport.Sport

/**
 * The colours of the cards on this sport's scoreboards and card editors; every sport shows the
 * boards' own yellow and red.
 */
fun Sport.toCardsColor(): CardColor = CardColor()
