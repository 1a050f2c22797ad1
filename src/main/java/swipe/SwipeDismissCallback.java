/*
 * Drag callbacks for a view under SwipeDismissBehavior. Capture stores the pointer and the view's
 * starting left edge in originalX, each move clamps the view horizontally and fades it with
 * distance, and release decides whether to dismiss and where to settle. The view's top never
 * changes, and activePointerId returns to -1 on release.
 */
package swipe;

import T6.j_2;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.Y_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import app.service2.P_2;
import app.service2.Q_2;
import app.service2.i0_2;

import media.e_2;

import y7.i_2;
import y7.m_2;

public final class SwipeDismissCallback extends e_2
{
    public int originalX;
    public final SwipeDismissBehavior behavior;
    public int activePointerId;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final int a(View child, int left) {
        int min;
        int max;
        WeakHashMap viewMap = i0_2.a;
        // Direction 0 allows travel right in left-to-right layout and left in right-to-left, 1 the
        // reverse, and any other value both, each one width long. With originalX 10, width 100,
        // direction 0 and left-to-right, left -5 clamps to 10.
        boolean isRtl = Q_2.d(child) == 1;
        int behaviorDirection = behavior.e;
        if (behaviorDirection == 0) {
            if (isRtl) {
                min = originalX - child.getWidth();
                max = originalX;
            } else {
                min = originalX;
                max = originalX + child.getWidth();
            }
        } else if (behaviorDirection == 1) {
            if (isRtl) {
                min = originalX;
                max = originalX + child.getWidth();
            } else {
                min = originalX - child.getWidth();
                max = originalX;
            }
        } else {
            min = originalX - child.getWidth();
            max = originalX + child.getWidth();
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int b(View child, int top) {
        return child.getTop();
    }

    @Override
    public final int i(View child) {
        return child.getWidth();
    }

    @Override
    public final void p(View capturedChild, int activePointerId) {
        this.activePointerId = activePointerId;
        originalX = capturedChild.getLeft();
        ViewParent viewParent = capturedChild.getParent();
        if (viewParent != null) {
            // behavior.d is true only during the request to the parent.
            behavior.d = true;
            viewParent.requestDisallowInterceptTouchEvent(true);
            behavior.d = false;
        }
    }

    @Override
    public final void q(int state) {
        j_2 listener = behavior.b;
        if (listener != null) {
            // State 0 calls e on m_2.b(), states 1 and 2 call d, both with the listener's t; other
            // states do nothing.
            if (state == 0) {
                m_2.b().e(((i_2) listener.e).t);
            } else if (state == 1 || state == 2) {
                m_2.b().d(((i_2) listener.e).t);
            }
        }
    }

    @Override
    public final void r(View child, int left, int top) {
        float minDistance = ((float) child.getWidth()) * behavior.g;
        float maxDistance = ((float) child.getWidth()) * behavior.h;
        float distance = (float) Math.abs(left - originalX);
        // Width 200, g 0.1 and h 0.6 give bounds 20 and 120, so a distance of 70 yields alpha 1 -
        // 50/100 = 0.5.
        if (distance <= minDistance) {
            child.setAlpha(1.0f);
        } else if (distance >= maxDistance) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - minDistance) / (maxDistance - minDistance))), 1.0f));
        }
    }

    @Override
    public final void s(View child, float xVelocity, float yVelocity) {
        boolean dismiss;
        int targetEnd;
        this.activePointerId = -1;
        int width = child.getWidth();
        SwipeDismissBehavior behavior = this.behavior;
        // Decide whether the release dismisses the view.
        if (xVelocity != 0.0f) {
            WeakHashMap viewMap = i0_2.a;
            boolean isRtl = Q_2.d(child) == 1;
            int direction = behavior.e;
            // A fling dismisses only in an allowed direction; direction 2 accepts any nonzero
            // velocity.
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                dismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (direction == 1) {
                dismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            // With no velocity, the view must have moved f times its width in either direction:
            // width 200 and f 0.5 need 100.
            int offset = child.getLeft() - originalX;
            int threshold = Math.round(((float) child.getWidth()) * behavior.f);
            dismiss = Math.abs(offset) >= threshold;
        }
        if (!dismiss) {
            targetEnd = originalX;
        } else if (xVelocity < 0.0f || child.getLeft() < originalX) {
            targetEnd = originalX - width;
        } else {
            targetEnd = originalX + width;
        }
        // If behavior.a.s accepts the target, a Y_2 carrying dismiss goes to P_2.m for the child;
        // otherwise a dismissal goes straight to listener.i.
        if (behavior.a.s(targetEnd, child.getTop())) {
            WeakHashMap viewMap = i0_2.a;
            P_2.m(child,
                    new Y_2(1, this.behavior, child, dismiss));
        } else if (dismiss) {
            j_2 listener = behavior.b;
            if (listener != null) {
                listener.i(child);
            }
        }
    }

    @Override
    public final boolean u(View child, int pointerId) {
        int currentPointerId = this.activePointerId;
        // Capture needs either no active pointer or the same one, and behavior.v must agree.
        return (currentPointerId == -1 || currentPointerId == pointerId) && behavior.v(child);
    }
}
