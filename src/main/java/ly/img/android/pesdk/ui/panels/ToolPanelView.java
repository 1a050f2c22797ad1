package ly.img.android.pesdk.ui.panels;

import editor.base.EditorBaseActivity;
import editor.base.EditorContext;
import editor.base.EditorContextWrapper;

import android.content.Context;
import android.widget.RelativeLayout;

import inflate.InflateCallback;
import inflate.InflateQueue;
import inflate.InflateRequest;
import inflation.InflateEnvironment;

/**
 * The layout is inflated asynchronously into this view. Construction only queues the request, so
 * children are not present when the constructor returns.
 */
public final class ToolPanelView extends RelativeLayout implements InflateCallback
{
   public final AbstractToolPanel panel;

   public ToolPanelView(AbstractToolPanel panel, Context context, int layoutId)
   {
      super(context);
      this.panel = panel;
      Context viewContext = this.getContext();
      int flag = EditorBaseActivity.NO_FLAG;
      // Inflation requires the editor's context. Any other context throws at construction.
      if(viewContext instanceof EditorContext)
      {
         EditorContextWrapper inflaterContext = ((EditorContext)viewContext).getContextWrapper();
         InflateEnvironment environment = new InflateEnvironment(inflaterContext);
         // Requests are reused from the queue's pool, and a new one is created when the pool is
         // empty.
         InflateRequest request = (InflateRequest)((InflateQueue)environment.queue).pool.obtain();
         if(request == null)
         {
            request = new InflateRequest();
         }

         request.environment = environment;
         request.layoutId = layoutId;
         request.view = this;
         request.callback = this;
         InflateQueue queue = (InflateQueue)environment.queue;

         try
         {
            // This is a blocking put, so if the thread is interrupted while waiting, the
            // interruption is rethrown as an unchecked exception.
            queue.requests.put(request);
         }
         catch(InterruptedException e)
         {
            throw new RuntimeException("Failed to enqueue async inflate request", e);
         }
      }
      else
      {
         throw new IllegalArgumentException("Context needs to be an ImgLyContext");
      }
   }

   public AbstractToolPanel getPanel()
   {
      return this.panel;
   }

   @Override
   public final void onDetachedFromWindow()
   {
      super.onDetachedFromWindow();
      AbstractToolPanel p = this.panel;
      // The panel is notified first, and only then are its view references cleared, so onDetached
      // can still reach toolView and parentView.
      p.onDetached();
      p.toolView = null;
      p.parentView = null;
   }
}
