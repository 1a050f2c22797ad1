package ly.img.android.pesdk.backend.operator.preview;

import app.gl.GlContextListener;

public abstract class GlScreenOperation extends GlContextListener {
  /**
   * The describe method of the operation
   *
   * @return a short description with the class name of the operation
   */
  public final String describe() {
    return "GlOperation{" +
      "id=" + getClass().getName() +
      '}';
  }

  /**
   * Final and empty, so subclasses have nothing of their own to release here.
   */
  @Override
  public final void onRelease() {
  }

  /**
   * Final and delegates to describe(), so logs always show the class name.
   */
  @Override
  final public String toString() {
    return describe();
  }
}
