/*
 * Logs each finished step through Log2's logger, with position filled into the message's
 * placeholder.
 */
package callbacks;

import logging.Log2;
import showcase.GuideView;

/**
 * Told of each step done in a tutorial, by kind. 15: the studio tutorial, whose steps are logged.
 */
public final class IndexedCallback {
    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    /** [guide] is done; [position] steps are done so far. */
    public void onItemDone(GuideView guide, int position) {
        // position is logged unchanged, so after the third step this logs "Tutorial step done: 3".
        Log2.logger.log("Tutorial step done: %s", position);
    }
}
