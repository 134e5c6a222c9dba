/*
 * Presents a NestedScrollView to accessibility as a plain ScrollView: events carry its position
 * and vertical range, the node offers scroll actions only where movement is possible, and scroll
 * actions move it by one page of visible height.
 */
package app.scroll;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import p0.AccessibilityDelegateCompat;
import q0.AccessibilityActions;
import q0.NodeInfoCompat;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {

  @Override
  public final void a(final View host, final AccessibilityEvent event) {
    super.a(host, event);
    final NestedScrollView scrollView = (NestedScrollView) host;
    event.setClassName(ScrollView.class.getName());
    // A scroll range of 0 marks the event as not scrollable.
    final boolean scrollable = scrollView.getScrollRange() > 0;
    event.setScrollable(scrollable);
    event.setScrollX(scrollView.getScrollX());
    event.setScrollY(scrollView.getScrollY());
    event.setMaxScrollX(scrollView.getScrollX());
    event.setMaxScrollY(scrollView.getScrollRange());
  }

  @Override
  public final void b(final View host, final NodeInfoCompat info) {
    final AccessibilityNodeInfo accessibilityNodeInfo = info.a;
    this.a.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
    final NestedScrollView scrollView = (NestedScrollView) host;
    accessibilityNodeInfo.setClassName("android.widget.ScrollView");
    // A disabled view, or one with no scroll range, gets the class name but no scrollable flag or
    // scroll actions.
    if(!scrollView.isEnabled()) return;
    final int scrollRange = scrollView.getScrollRange();
    if(scrollRange <= 0) return;
    accessibilityNodeInfo.setScrollable(true);
    // The backward pair is offered only when scrolled below the top, and the forward pair only
    // while short of the range's end.
    if(scrollView.getScrollY() > 0) {
      accessibilityNodeInfo.addAction(AccessibilityActions.d.a);
      accessibilityNodeInfo.addAction(AccessibilityActions.e_2.a);
    }
    if(scrollView.getScrollY() < scrollRange) {
      accessibilityNodeInfo.addAction(AccessibilityActions.c.a);
      accessibilityNodeInfo.addAction(AccessibilityActions.f.a);
    }
  }

  @Override
  public final boolean c(final View host, final int action, final Bundle args) {
    if(super.c(host, action, args)) return true;
    final NestedScrollView scrollView = (NestedScrollView) host;
    if(!scrollView.isEnabled()) return false;
    int viewportHeight = scrollView.getHeight();
    final Rect rect = new Rect();
    // When the view is untransformed, the part visible on screen sets the page height, so a
    // clipped view pages by what is shown.
    if(scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(rect)) viewportHeight = rect.height();
    switch(action) {
      case android.R.id.accessibilityActionScrollUp:
      case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
        // A page is the viewport height minus vertical padding: height 1000, padding 50 each and
        // scrollY 300 give max(300 - 900, 0) = 0.
        final int targetScrollY = Math.max(
          scrollView.getScrollY() - (viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop()), 0
        );
        // When the view is already at the edge, the action falls through and returns false.
        if(targetScrollY == scrollView.getScrollY()) break;
        // t receives deltas: minus the current scrollX horizontally, so x heads to 0, and the
        // distance to the target vertically.
        scrollView.t(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
        return true;
      }
      case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
      case android.R.id.accessibilityActionScrollDown: {
        final int targetScrollY = Math.min(
          scrollView.getScrollY() + (viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop()),
          scrollView.getScrollRange()
        );
        if(targetScrollY == scrollView.getScrollY()) break;
        scrollView.t(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
        return true;
      }
    }
    return false;
  }
}
