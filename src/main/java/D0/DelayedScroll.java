/*
 * Runs one auto-scroll frame from the state shared on AutoScrollListener: it starts the
 * ScrollState ramp on the first frame, stops when the ramp has ended or the list can go no
 * further, sends the held touch one cancel, then scrolls and reposts itself.
 */
package D0;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.scroll.AutoScrollListener;
import app.scroll.ScrollState;

/**
 * One frame of an auto scroll; it posts itself again every delay milliseconds until the scroll
 * ends.
 */
public final class DelayedScroll implements Runnable {
  public final int delay;

  public final AutoScrollListener listener;

  public DelayedScroll(final int delay, final AutoScrollListener listener) {
    this.delay = delay;
    this.listener = listener;
  }

  @Override
  public void run() {
    // Nothing reposts after a return, so clearing scrolling ends the chain.
    if (!listener.scrolling) return;
    final ScrollState state = listener.scrollState;
    if (listener.startPending) {
      listener.startPending = false;
      state.start();
    }
    if (state.isFinished() || !listener.canScrollInDirection()) {
      listener.scrolling = false;
      return;
    }
    if (listener.needsCancel) {
      // The held touch now scrolls, so the list must not take it as a tap or a drag.
      listener.needsCancel = false;
      final long now = SystemClock.uptimeMillis();
      final MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
      listener.list.onTouchEvent(cancel);
      cancel.recycle();
    }
    // Distance is measured since the previous frame, so a late frame scrolls further.
    listener.list.scrollListBy(state.takeDeltaY());
    listener.view.postOnAnimationDelayed(this, delay);
  }
}
