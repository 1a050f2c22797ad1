/*
 * Frame group made of four corner handles and four edge lines, all added to children so the group
 * draws and hit-tests them; a subclass positions them in layout. It derives a minimum size from
 * the handle dimensions. It also pads the scaled size by 8 density units on each side.
 */
package ui.handles;

import authorization.SdkContext;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public abstract class BorderGroup extends ShapeGroup {

  public final CornerHandle topLeft;
  public final CornerHandle topRight;
  public final CornerHandle bottomLeft;
  public final CornerHandle bottomRight;
  public final ArrayList<EdgeLine> edges;

  /**
   * Each id takes the next ShapeGroup.idCounter value when this class initialises, so the four ids
   * differ from one another.
   */
  public static final int topLeftId = idCounter++;
  public static final int topRightId = idCounter++;
  public static final int bottomLeftId = idCounter++;
  public static final int bottomRightId = idCounter++;

  {

    this.topLeft = new CornerHandle(1);
    topLeft.identifier = topLeftId;
    this.children.add(topLeft);


    this.topRight = new CornerHandle(2);
    topRight.identifier = topRightId;
    this.children.add(topRight);

    this.bottomLeft = new CornerHandle(3);
    bottomLeft.identifier = bottomLeftId;
    this.children.add(bottomLeft);

    this.bottomRight = new CornerHandle(4);
    bottomRight.identifier = bottomRightId;
    this.children.add(bottomRight);

    final ArrayList<EdgeLine> edges = new
        ArrayList<>(
        4
    );

    // Four edges in one shared colour resource. Their positions come later from the subclass's
    // layout.
    for (int edge = 0;
         edge < 4;
         edge++) {
      final int edgeColor = ResourcesCompat.getColor(
          SdkContext.getResources(),
          2131100075,
          SdkContext.getContext().getTheme()
      );
      final EdgeLine borderRectEdge = new EdgeLine(
          edgeColor,
          2f
      );
      edges.add(borderRectEdge);
    }

    this.children.addAll(edges);
    this.edges = edges;
  }

  {
    final int cornerColor = CornerHandle.handleColor;
    final int handleLength = 14;
    final int handleStroke = 5;
    // (5 * 2 + 14 * 2) gives 38 density units, so at density 2 the frame is at least 76 px wide.
    // minScaledHeight is set to match.
    minWidth = (handleStroke * 2f + handleLength * 2f) * density;
    minScaledHeight =
        minWidth;


    anchor[0] = 0.5f;
    anchor[1] = 0.5f;
  }


  @Override
  public final float getScaledHeight() {
    // Adds 16 density units, 8 per side, after the base class has already applied minScaledHeight.
    return super.getScaledHeight() + 8f
        * density * 2f;
  }

  @Override
  public final float getScaledWidth() {
    return super.getScaledWidth() + 8f
        * density * 2f;
  }
}
