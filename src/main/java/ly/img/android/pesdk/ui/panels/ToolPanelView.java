/*
 * Relative layout that hosts a tool panel's content and ties the panel's lifecycle to its own. The
 * constructor requires an EditorContext and starts an asynchronous inflation with this view as
 * both parent and completion listener. When inflation completes, the new view is added and only
 * then is the panel told it is attached; on detach from the window the panel is notified and its
 * view references are cleared.
 */
package ly.img.android.pesdk.ui.panels;

import editor.base.EditorBaseActivity;
import editor.base.EditorContext;
import editor.base.EditorContextWrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public final class ToolPanelView extends RelativeLayout implements AsyncLayoutInflater.OnInflateFinishedListener
{
   public final AbstractToolPanel panel;

   public ToolPanelView(AbstractToolPanel panel, Context context, int layoutId)
   {
      super(context);
      this.panel = panel;
      Context viewContext = this.getContext();
      int flag = EditorBaseActivity.NO_FLAG;
      if(viewContext instanceof EditorContext)
      {
         // Inflation uses the context wrapper supplied by the editor context rather than the
         // view's own context.
         EditorContextWrapper inflaterContext = ((EditorContext)viewContext).getContextWrapper();
         // AsyncLayoutInflater inflates off the main thread and calls onInflateFinished on the
         // main thread; it does not attach the result, which is why onInflateFinished adds it.
         new AsyncLayoutInflater(inflaterContext).inflate(layoutId, this, this);
      }
      else
      {
         // Any other context type throws here, after super has already run and before inflation
         // starts.
         throw new IllegalArgumentException("Context needs to be an ImgLyContext");
      }
   }

   public AbstractToolPanel getPanel()
   {
      return this.panel;
   }

   /**
    * Adds the inflated layout to this view and lets the panel set it up.
    */
   @Override
   public final void onInflateFinished(View view, int resid, ViewGroup parent)
   {
      addView(view);
      // Called after addView so the panel sets itself up with its content already in this view.
      this.panel.callAttached(getContext(), this);
   }

   @Override
   public final void onDetachedFromWindow()
   {
      super.onDetachedFromWindow();
      // onDetached runs before toolView and parentView are cleared, so the panel can still reach
      // both during its own cleanup.
      AbstractToolPanel p = this.panel;
      p.onDetached();
      p.toolView = null;
      p.parentView = null;
   }
}
