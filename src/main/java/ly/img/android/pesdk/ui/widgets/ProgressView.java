/*
 * Widget that shows export status and progress in a single label. The constructor inflates its
 * layout, using the editor's inflater when the context is an EditorContext. It keeps the label and
 * registers with the context's StateHandler except in the layout editor.
 * ProgressViewUpdateRunnable calls updateVisibility and updateProgressText on the main thread with
 * the current ProgressState.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import editor.base.EditorBaseActivity;
import editor.base.EditorContext;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler$StateHandlerNotFoundException;
import ly.img.android.pesdk.utils.FractionEvaluator;
import app.settingslist.StateHandler;
import widgetbase.BaseWidgetView;

public class ProgressView extends BaseWidgetView {
  public final Resources resources = getResources();
  public final TextView label;

  public ProgressView(final Context context, final AttributeSet attrs) {
    super(context, attrs, 0);
    final Context viewContext = getContext();
    int n = EditorBaseActivity.initValue;
    this.label = (TextView) (viewContext instanceof EditorContext ? ((EditorContext) viewContext).getInflater() : LayoutInflater.from(viewContext))
        .inflate(2131558567, this).findViewById(2131362774);
    try {
      // lets the compiler accept the catch clause below
      if (false) {
        throw (StateHandler$StateHandlerNotFoundException) null;
      }
      if(!isInEditMode()) {
        StateHandler.findInContext(getContext()).registerListener(this);
      }
      return;
    } catch(final StateHandler$StateHandlerNotFoundException e) {
      // Unlike EditorRootView, a missing StateHandler is fatal here: it is rethrown unchecked and
      // construction fails.
      throw new RuntimeException(e);
    }
  }

  /**
   * Shows the current export progress in the label while an export is running.
   *
   * @param progressState The information holder to get export progress from
   */
  public final void updateProgressText(final ProgressState progressState) {
    if(progressState.exportStarted.get()) {
      final StringBuilder builder = new StringBuilder();
      final FractionEvaluator ranges = progressState.ranges;
      float progress;
      // Reading under the evaluator's own lock keeps the value consistent with any writer that
      // also locks ranges.
      synchronized (ranges) {
        progress = ranges.evaluate().floatValue();
      }
      // Truncates to one decimal place. Progress 0.4567 becomes 456.7, cast to 456, then divided
      // by 10 to give 45.6%. Progress 1.0 gives 100.0%.
      label.setText(resources.getString(2132017776, new Object[]{
          builder.append((int) (progress * 1000.0F) / 10.0F).append("%").toString()
      }));
    }
  }

  /**
   * Shows or hides the view depending on the export status.
   *
   * @param progressState The information holder to get export status from
   */
  public final void updateVisibility(final ProgressState progressState) {
    boolean exportStarted;
    boolean exportFinished;

    // Start takes priority, so if both flags are set the in-progress text is shown.
    exportStarted = progressState.exportStarted.get();
    exportFinished = progressState.exportFinished.get();
    if(exportStarted) {
      label.setText(2132017777);
      // 0 is View.VISIBLE and 8 is View.GONE.
      setVisibility(0);
      return;
    } else if(exportFinished) {
      label.setText(2132017779);
      setVisibility(0);
      return;
    } else {
      setVisibility(8);
      return;
    }
  }
}
