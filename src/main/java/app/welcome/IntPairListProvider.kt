/*
 * Pairs each icon id with the title id at the same index, producing a read-only list of welcome
 * cards.
 */
package app.welcome

import app.resources.ResourceIds

object IntPairListProvider : () -> List<WelcomeCards> {

    override fun invoke(): List<WelcomeCards> {
        val list = ArrayList<WelcomeCards>()
        // Sized by icon ids, so titleIds must be at least as long.
        val size = ResourceIds.iconIds.size

        for (i in 0 until size) {
            val iconId = ResourceIds.iconIds[i]
            val titleId = ResourceIds.titleIds[i]
            list.add(WelcomeCards(iconId, titleId))
        }

        return list.toList()

    }
}
