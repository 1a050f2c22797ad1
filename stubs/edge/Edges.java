// Stand-in for the img.ly editor SDK's rect edge type helpers (not served by any registry).
package edge;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The eight edges and corners of a rect as ints: 0 is none (the centre), 1 to 8 are TOP_LEFT, TOP,
 * LEFT, RIGHT, BOTTOM, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT, so an edge's ordinal is its value - 1.
 */
public final class Edges {
  public static final int TOP_LEFT = 1;
  public static final int TOP = 2;
  public static final int LEFT = 3;
  public static final int RIGHT = 4;
  public static final int BOTTOM = 5;
  public static final int TOP_RIGHT = 6;
  public static final int BOTTOM_RIGHT = 7;
  public static final int BOTTOM_LEFT = 8;

  public static final int[] EDGES = {TOP_LEFT, TOP, LEFT, RIGHT, BOTTOM, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT};

  private static final String[] NAMES = {"TOP_LEFT", "TOP", "LEFT", "RIGHT", "BOTTOM", "TOP_RIGHT", "BOTTOM_RIGHT", "BOTTOM_LEFT"};
  private static final int[] OPPOSITES = {BOTTOM_RIGHT, BOTTOM, RIGHT, LEFT, TOP, BOTTOM_LEFT, TOP_LEFT, TOP_RIGHT};
  /** Corners: the corner on the same horizontal side. Sides: their first corner. */
  private static final int[] ADJACENT_A = {TOP_RIGHT, TOP_LEFT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, TOP_LEFT, BOTTOM_LEFT, BOTTOM_RIGHT};
  /** Corners: the corner on the same vertical side. Sides: their second corner. */
  private static final int[] ADJACENT_B = {BOTTOM_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM_RIGHT, BOTTOM_RIGHT, TOP_RIGHT, TOP_LEFT};

  private Edges() {
  }

  public static int ordinalOf(int edge) {
    return edge - 1;
  }

  public static String nameOf(int edge) {
    return edge >= 1 && edge <= 8 ? NAMES[edge - 1] : "NONE";
  }

  public static int oppositeOf(int edge) {
    return edge >= 1 && edge <= 8 ? OPPOSITES[edge - 1] : 0;
  }

  public static int getAdjacentEdgeA(int edge) {
    return edge >= 1 && edge <= 8 ? ADJACENT_A[edge - 1] : 0;
  }

  public static int getAdjacentEdgeB(int edge) {
    return edge >= 1 && edge <= 8 ? ADJACENT_B[edge - 1] : 0;
  }

  /** x of the edge's point on the rect: the side's middle for TOP and BOTTOM, the centre for none. */
  public static float getX(int edge, RectF rect) {
    switch (edge) {
      case TOP_LEFT: case LEFT: case BOTTOM_LEFT:
        return rect.left;
      case TOP_RIGHT: case RIGHT: case BOTTOM_RIGHT:
        return rect.right;
      default:
        return rect.centerX();
    }
  }

  public static float getY(int edge, RectF rect) {
    switch (edge) {
      case TOP_LEFT: case TOP: case TOP_RIGHT:
        return rect.top;
      case BOTTOM_LEFT: case BOTTOM: case BOTTOM_RIGHT:
        return rect.bottom;
      default:
        return rect.centerY();
    }
  }

  // w5-editor2:
  /**
   * True when the point (points[0], points[1]) lies beyond the given side of the rect. Sides are
   * numbered 1 to 4: LEFT, TOP, RIGHT, BOTTOM.
   */
  public static boolean isEdgeIntersecting(int side, float[] points, Rect rect) {
    switch (side) {
      case 1:
        return points[0] < rect.left;
      case 2:
        return points[1] < rect.top;
      case 3:
        return points[0] > rect.right;
      default:
        return points[1] > rect.bottom;
    }
  }

  /**
   * Moves the point (points[0], points[1]) along the line towards (points[2], points[3]) onto the
   * given side of the rect (numbered as in isEdgeIntersecting). A line parallel to the side gives a
   * non-finite point.
   */
  public static void applyEdgeClamp(int side, float[] points, Rect rect) {
    float dx = points[2] - points[0];
    float dy = points[3] - points[1];
    float fraction;
    switch (side) {
      case 1:
        fraction = (rect.left - points[0]) / dx;
        break;
      case 2:
        fraction = (rect.top - points[1]) / dy;
        break;
      case 3:
        fraction = (rect.right - points[0]) / dx;
        break;
      default:
        fraction = (rect.bottom - points[1]) / dy;
        break;
    }
    points[0] += dx * fraction;
    points[1] += dy * fraction;
  }
}
