/*
 * Holds a result slot and a latch that runOnMainBlocking waits on until it is done.
 */
package ly.img.android.pesdk.utils;

import app.sync.Latch;

public final class ResultHolder {

    public final Latch latch = new Latch(false);
    public Object result;

}
