/*
 * Callback that reports completion with a success flag and two untyped lists.
 */
package app.youtube.callbacks;

import java.util.ArrayList;

public interface FinishCallback {
    void onFinished(boolean isSuccess, ArrayList layers, ArrayList strokes);
}
