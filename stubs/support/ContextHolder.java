// Stand-in for the img.ly editor SDK's holder of the editor's current themed context (not served by any registry).
package support;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Remembers the context the editor inflates its views with; the newest one made wins, held
 * weakly so a finished editor is not kept.
 */
public final class ContextHolder {
  public static volatile WeakReference<Context> current = new WeakReference<>(null);

  public final Context context;

  public ContextHolder(Context context) {
    this.context = context;
    current = new WeakReference<>(context);
  }
}
