package app.dispatch2

import app.capsule.FacebookPage
import com.velvetro.swishLive.models.Live

/**
 * A live update run by [app.broadcast.LiveViewModel.runOnLive]; the kind picks the branch. Kind 28 (the Facebook
 * live's refresh): the chosen page, if any, and its token are written into the live.
 */
class ScoreboardRefresher(private val kind: Int, private val page: FacebookPage?, private val token: String?) :
    (Live) -> Unit {
    override fun invoke(live: Live) {
        if (kind == 28) {
            live.platform = "facebook"
            live.pageId = page?.id
            live.pageName = page?.name
            live.platformToken = token
        }
    }
}
