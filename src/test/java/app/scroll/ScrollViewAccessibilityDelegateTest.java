/*
 * Checks ScrollViewAccessibilityDelegate through its bridge on a NestedScrollView measured at 400
 * by 1000: node and event report a ScrollView, scroll actions follow which way the content can
 * still move, and a forward action pages by the height inside the padding.
 */
package app.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewAccessibilityDelegateTest {
  /** A 1000 px view with 20 px padding above and below, so one page is 960 px. */
  private static NestedScrollView scrollView(int childHeight) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    NestedScrollView view = new NestedScrollView(activity);
    // Padding 20 + 20 leaves 960 px inside, the page size and the amount taken from the child
    // height to get the scroll range.
    view.setPadding(0, 20, 0, 20);
    view.addView(new View(activity), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, childHeight));
    // The bridge is set because View.setAccessibilityDelegate takes a platform delegate, not the
    // compat class.
    view.setAccessibilityDelegate(new ScrollViewAccessibilityDelegate().bridge);
    view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
    view.layout(0, 0, 400, 1000);
    return view;
  }

  private static boolean[] scrollActions(AccessibilityNodeInfo info) {
    List<AccessibilityAction> actions = info.getActionList();
    // Order forward, down, backward, up, matching the strings compared below.
    return new boolean[] {
      actions.contains(AccessibilityAction.ACTION_SCROLL_FORWARD), actions.contains(AccessibilityAction.ACTION_SCROLL_DOWN),
      actions.contains(AccessibilityAction.ACTION_SCROLL_BACKWARD), actions.contains(AccessibilityAction.ACTION_SCROLL_UP)};
  }

  @Test
  public void pagesOneViewportPerAction() {
    NestedScrollView view = scrollView(3000);
    AccessibilityNodeInfo top = view.createAccessibilityNodeInfo();
    assertEquals("android.widget.ScrollView", top.getClassName());
    assertTrue(top.isScrollable());
    // At the top only forward and down are offered, with 3000 − 960 = 2040 px still below.
    assertEquals("[true, true, false, false]", java.util.Arrays.toString(scrollActions(top)));

    AccessibilityEvent event = AccessibilityEvent.obtain();
    view.onInitializeAccessibilityEvent(event);
    assertEquals("android.widget.ScrollView", event.getClassName());
    assertEquals(3000 - 960, event.getMaxScrollY());

    // Backward fails at scrollY 0; forward moves exactly one page, to 960.
    assertFalse(view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null));
    assertTrue(view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
    assertEquals(960, view.getScrollY());
    // At 960 of 2040 both directions are open, so all four actions appear.
    assertEquals("[true, true, true, true]", java.util.Arrays.toString(scrollActions(view.createAccessibilityNodeInfo())));
  }

  @Test
  public void nothingToScrollGivesNoActions() {
    AccessibilityNodeInfo info = scrollView(500).createAccessibilityNodeInfo();
    // A 500 px child fits within 960 px, so the range is 0: not scrollable and no actions.
    assertFalse(info.isScrollable());
    assertEquals("[false, false, false, false]", java.util.Arrays.toString(scrollActions(info)));
  }
}
