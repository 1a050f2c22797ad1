/*
 * Border frame with two extra short guide lines, one on each side at the vertical centre, both
 * sharing guideId. layout runs from the group's onChanged whenever the frame is invalidated. It
 * moves three corners to the far sides of the parentWidth by parentHeight box and leaves topLeft
 * where it is. It then spans each edge between its two corners with a 5-density-unit gap and
 * places the guides.
 */
package ui.handles;

import java.util.ArrayList;
import java.util.List;

import ly.img.pool.PooledRect;

public final class GuideFrame extends BorderGroup {

  public static final int guideId = idCounter++;

  public final List<EdgeLine> guides;

  {
    final ArrayList<EdgeLine> guides = new ArrayList<>(
        2
    );

    for (int c = 0;
         c < 2;
         c++) {
      final EdgeLine guideLine = new EdgeLine(
          CornerHandle.handleColor,
          4f
      );
      guideLine.width = 28f
          * density;
      guideLine.hittable = true;
      guideLine.visible = true;
      // Sets the frame's own anchor, not the guide's.
      this.anchor[0] = 0.5f;
      this.anchor[1] = 0.5f;
      // A 90-degree rotation turns each horizontal guide so it runs downward from its position.
      guideLine.rotation = 90f;
      guides.add(guideLine);
    }

    this.children.addAll(guides);
    this.guides = guides;
  }

  {
    // Raises the frame's minimum height by the guide length.
    this.minHeight += 28f
        * density;
    guides.get(0).identifier = guideId;
    guides.get(1).identifier = guideId;
  }


  @Override
  public void layout(
      float parentWidth,
      float parentHeight
  ) {
    // Example: with width and height zero and no transformMatrix, the width is raised to 38 units
    // and padded to 54. The height is max(0, 28) = 28, raised to minScaledHeight 38 and padded to
    // 54. layout therefore receives 54 by 54 density units.
    topRight.setX(parentWidth);
    topRight.setY(0f);
    bottomRight.setX(parentWidth);
    bottomRight.setY(parentHeight);
    bottomLeft.setX(0f);
    bottomLeft.setY(parentHeight);

    final float spacing = 5 * density;

    // The bounds are pooled rects and are recycled right after use.
    final PooledRect topLeftBounds = topLeft.getBounds();
    final PooledRect topRightBounds = topRight.getBounds();
    edges.get(0).setEndpoints(
        topLeftBounds.right + spacing,
        topLeftBounds.top,
        topRightBounds.left - spacing,
        topRightBounds.top
    );
    topLeftBounds.recycle2();
    topRightBounds.recycle2();

    final PooledRect bottomLeftBounds = bottomLeft.getBounds();
    final PooledRect bottomRightBounds = bottomRight.getBounds();
    edges.get(1).setEndpoints(
        bottomLeftBounds.right + spacing,
        bottomLeftBounds.bottom,
        bottomRightBounds.left - spacing,
        bottomRightBounds.bottom
    );
    bottomLeftBounds.recycle2();
    bottomRightBounds.recycle2();

    final PooledRect leftTopBounds = topLeft.getBounds();
    final PooledRect leftBottomBounds = bottomLeft.getBounds();
    edges.get(2).setEndpoints(
        leftTopBounds.left,
        leftTopBounds.bottom + spacing,
        leftBottomBounds.left,
        leftBottomBounds.top - spacing
    );
    leftTopBounds.recycle2();
    leftBottomBounds.recycle2();

    final PooledRect rightTopBounds = topRight.getBounds();
    final PooledRect rightBottomBounds = bottomRight.getBounds();
    // The right edge runs from bottom to top.
    edges.get(3).setEndpoints(
        rightBottomBounds.right,
        rightBottomBounds.top - spacing,
        rightTopBounds.right,
        spacing + rightTopBounds.bottom
    );
    rightTopBounds.recycle2();
    rightBottomBounds.recycle2();


    EdgeLine guideLine;
    final float centerY = parentHeight / 2f;

    guideLine = guides.get(0);
    guideLine.setX(1f);
    // Starting half the guide's length above centerY centres the vertical guide on the side.
    guideLine.setY(centerY - guideLine.getWidth() / 2f);

    guideLine = guides.get(1);
    guideLine.setX(1f + parentWidth);
    guideLine.setY(centerY - guideLine.getWidth() / 2f);
  }
}
