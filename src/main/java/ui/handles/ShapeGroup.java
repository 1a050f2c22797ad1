/*
 * Handle made of child handles. Drawing delegates to each child inside the group's canvas
 * transform, distance is the smallest child distance, and a hit on any hittable child counts as a
 * hit on the group. Every invalidate of the group re-runs layout with its scaled size, so moving
 * the group repositions its children.
 */
package ui.handles;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

import ly.img.android.pesdk.utils.TransformedVector;

public abstract class ShapeGroup extends ShapeHandle {


  /**
   * Shared counter that subclasses read to assign identifiers as their classes initialise.
   */
  public static int idCounter;

  {
    anchor[0] = 0.5f;
    anchor[1] = 0.5f;
  }

  public final ArrayList<ShapeHandle> children = new ArrayList<>();

  @Override
  public final void drawContent(Canvas canvas) {
    for (ShapeHandle child : this.children) {
      child.draw(canvas);
    }
  }

  /**
   * Returns the smallest mapped distance among the children, or
   * Float.MAX_VALUE when there are no children.
   */
  @Override
  public final float distanceTo(TransformedVector position) {
    // Every child is considered.
    final Iterator<ShapeHandle> iterator = this.children.iterator();
    float distance = Float.MAX_VALUE;
    while (iterator.hasNext()) {
      distance = Math.min(distance, iterator.next().getMappedDistance(position));
    }
    return distance;
  }


  @Override
  public final boolean isHit(TransformedVector position) {
    for (ShapeHandle shapeHandle : children) {
      // Children that are not hittable are skipped, and the first hit ends the search.
      if (shapeHandle.hittable && shapeHandle.isHit(position)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onChanged() {
    this.layout(
        getScaledWidth(),
        getScaledHeight()
    );
  }

  public abstract void layout(float parentWidth, float parentHeight);
}
