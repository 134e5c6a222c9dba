/*
 * Runs MainActivity end to end and prints results without asserting: three channel calls, a
 * ListHost held near its bottom edge for one fake second, and a NestedScrollView paged forward
 * through its accessibility delegate.
 */
package com.pro4win.pos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ArrayAdapter;

import androidx.core.widget.NestedScrollView;

import app.scroll.ScrollViewAccessibilityDelegate;

import i.ListHost;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity and plays the Dart side: one call on each channel, each reply printed; then
 * an auto-scrolling list and a NestedScrollView paged for accessibility.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  @Test
  public void run() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // null arguments are passed on as they are; MethodCall.e then gives null for every key.
    call(activity, "biometric", "canAuthenticate", null);
    call(activity, "device", "getInstalledVersionCode", null);
    call(activity, "update", "installApk", Map.of("path", "/sdcard/Download/pos.apk"));

    ListHost list = new ListHost(activity);
    list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(300, "item")));
    activity.setContentView(list);
    // Idling lays out the list so getHeight is real before the touch goes 5 px above its bottom.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("list: first visible position " + list.getFirstVisiblePosition());
    long now = SystemClock.uptimeMillis();
    // No up event follows, so the ramp is never released in this run.
    list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, list.getHeight() - 5, 0));
    // idleFor advances the fake clock one second and runs every frame posted in that span.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    System.out.println("list: after a touch held near its bottom for 1 s, " + list.getFirstVisiblePosition());

    NestedScrollView scrollView = new NestedScrollView(activity);
    // No padding here, so a page is the full 1000 px of a 2000 px range.
    scrollView.addView(new View(activity), 400, 3000);
    scrollView.setAccessibilityDelegate(new ScrollViewAccessibilityDelegate().bridge);
    scrollView.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
    scrollView.layout(0, 0, 400, 1000);
    scrollView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
    System.out.println("scroll view: after a forward action, scrollY " + scrollView.getScrollY());
  }

  /**
   * Reuses MainActivityTest.Reply, so kind null in the printout means no reply came synchronously.
   */
  private static void call(MainActivity activity, String channel, String method, Object arguments) throws Exception {
    MainActivityTest.Reply reply = new MainActivityTest.Reply();
    activity.channels.get("com.pro4win.pos/" + channel).invokeMethod(method, arguments, reply);
    // Errors print their code as the value; not implemented prints kind a with value null.
    System.out.println(channel + " " + method + ": " + reply.kind + " " + reply.value);
  }
}
