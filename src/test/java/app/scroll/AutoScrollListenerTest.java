/*
 * Tests auto scroll on a laid-out ListHost of 300 rows, where idle advances Robolectric's clock so
 * posted frames run; holdAndRelease checks the list comes to rest, and computeScrollDelta is
 * probed at its edges.
 */
package app.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import i.ListHost;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollListenerTest {
  private ListHost list;

  @Before
  public void layOut() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    list = new ListHost(activity);
    list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(300, "item")));
    activity.setContentView(list);
    // Idling runs the layout pass so getHeight is non-zero before any test places a touch.
    idle(0);
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static MotionEvent touch(int action, float y) {
    long now = SystemClock.uptimeMillis();
    return MotionEvent.obtain(now, now, action, 50f, y, 0);
  }

  /** Holds a touch at y for a second, releases it, and returns the first visible position after the ramp-down. */
  private int holdAndRelease(float y) {
    list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, y));
    // One second of fake time runs every frame posted while the touch is held.
    idle(1000);
    list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, y));
    // 600 ms lets the released ramp decay; the second check 500 ms later proves no frame still
    // moves the list.
    idle(600);
    int stopped = list.getFirstVisiblePosition();
    idle(500);
    assertEquals(stopped, list.getFirstVisiblePosition());
    assertFalse(list.autoScroll.scrolling);
    return stopped;
  }

  @Test
  public void touchNearAnEdgeScrollsThatWayUntilRelease() {
    int down = holdAndRelease(list.getHeight() - 5);
    assertTrue(down > 0);
    // Scrolling down first leaves room to come back, so a touch near the top must end above that
    // row.
    assertTrue(holdAndRelease(5) < down);
  }

  @Test
  public void scrollDeltaFollowsTheEdges() {
    AutoScrollListener listener = list.autoScroll;
    // A touch at 500 of 1000 lies in neither edge zone, so nothing scrolls.
    assertEquals(0f, listener.computeScrollDelta(1, 500, 1000, 1000), 0f);
    // Barely inside the 200 px edge zone: the speed is raised to minSpeed.
    assertEquals(-listener.minSpeed[1], listener.computeScrollDelta(1, 190, 1000, 1000), 0f);
    float nearBottom = listener.computeScrollDelta(1, 980, 1000, 1000);
    // Deep in the bottom zone the speed is positive and strictly between the two limits.
    assertTrue(nearBottom > listener.minSpeed[1] && nearBottom < listener.maxSpeed[1]);
    // At the very edge of a tall view: capped at maxSpeed.
    assertEquals(listener.maxSpeed[1], listener.computeScrollDelta(1, 1000, 1000, 5000), 0f);
  }

  @Test
  public void touchIsIgnoredWhileNotEnabled() {
    // A listener made directly, unlike ListHost's, is not enabled, so the down touch is not
    // consumed and no frame runnable is created.
    AutoScrollListener listener = new AutoScrollListener(list);
    assertFalse(listener.onTouch(list, touch(MotionEvent.ACTION_DOWN, list.getHeight() - 5)));
    assertFalse(listener.scrolling);
    assertNull(listener.scrollRunnable);
  }
}
