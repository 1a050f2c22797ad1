/*
 * Main-thread task that runs one of four EditorActivity calls, chosen by the integer given at
 * construction.
 */
package editor.base;

import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.utils.MainThreadTask;

public final class EditorCommand extends MainThreadTask {

    public final int action;
    public final EditorActivity editor;

    public EditorCommand(final EditorActivity editor, final int action) {
        this.action = action;
        this.editor = editor;
    }

    @Override
    public final void run() {
        // the action chosen at construction selects which editor call runs
        switch (action) {
            case 0:
                editor.showErrorAlert();
                break;
            case 1:
                editor.showTooShortAlertIfNeeded();
                break;
            case 2:
                editor.selectNextMenuItem();
                break;
            // Any value other than 0, 1 or 2, negatives included, finishes the editor.
            default:
                editor.finish();
        }
    }
}
