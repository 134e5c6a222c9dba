package androidx.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stands in for androidx.core's NestedScrollView, which no registry here serves: a FrameLayout
 * that scrolls its one child vertically.
 */
public class NestedScrollView extends FrameLayout {
  public NestedScrollView(final Context context) {
    super(context);
  }

  /**
   * How far it can scroll: the child's height less the height inside the padding, at least 0.
   */
  public int getScrollRange() {
    if (getChildCount() == 0) return 0;
    final int inside = getHeight() - getPaddingTop() - getPaddingBottom();
    return Math.max(0, getChildAt(0).getHeight() - inside);
  }

  /**
   * Scrolls by dx, dy; the stand-in goes there at once even when smooth is asked.
   */
  public void t(final int dx, final int dy, final boolean smooth) {
    // Unclamped here; androidx's NestedScrollView clamps scrolling to the child's range.
    scrollBy(dx, dy);
  }
}
