package app.scroll;

import D0.DelayedScroll;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import i.ListHost;

/**
 * A {@link View.OnTouchListener} that scrolls a list automatically while the touch
 * stays near its top or bottom edge.
 */
public final class AutoScrollListener implements View.OnTouchListener {
  /**
   * The view this listener is attached to.
   */
  public final ListHost view;
  /**
   * The list that the auto scrolling can operate on.
   */
  public final ListHost list;
  
  /**
   * 0 and 1 scale a touch inside the edge zone, and 1 also gives full power past the edge while
   * scrolling; 2 counts only touches outside the view. The constructor fixes it to 1.
   */
  public final int edgeType;
  
  /**
   * Index 0 is horizontal and 1 vertical, as in every per-axis array below.
   */
  public final float edgeFraction[];
  
  /**
   * Caps the edge zone size in pixels; unlimited by default.
   */
  public final float maxEdgeSize[];
  
  public final float acceleration[];
  
  /**
   * minSpeed and maxSpeed bound the magnitude of a non-zero scroll delta; its sign is kept.
   */
  public final float minSpeed[];
  
  public final float maxSpeed[];
  
  public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
  /**
   * Whether auto scrolling is enabled.
   */
  public boolean enabled;
  
  public boolean scrolling;
  /**
   * System's tap timeout.
   */
  public static final int tapTimeout = ViewConfiguration.getTapTimeout();
  /**
   * Delay before scrolling starts when touching an edge.
   */
  public final int delayTime;
  public final ScrollState scrollState = new ScrollState();
  /**
   * Whether scrolling was already started since the last touch down.
   */
  public boolean scheduled;
  public DelayedScroll scrollRunnable;

  /**
   * Whether a scroll was asked for whose first frame has not run yet.
   */
  public boolean startPending;

  /**
   * Whether the list still has to be sent ACTION_CANCEL for the touch since the last touch down.
   */
  public boolean needsCancel;
  
  /**
   * Creates a new {@link AutoScrollListener AutoScrollListener} attached to the given view.
   * @param view The list view that will be scrolled
   */
  public AutoScrollListener(final ListHost view) {
    scrollState.startTime = Long.MIN_VALUE;
    scrollState.stopTime = -1L;
    scrollState.deltaTime = 0L;
    edgeFraction = new float[] {0f, 0f};
    maxEdgeSize = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
    acceleration = new float[] {0f, 0f};
    minSpeed = new float[] {0f, 0f};
    maxSpeed = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
    this.view = view;
    float factor = Resources.getSystem().getDisplayMetrics().density;
    // Rounded to whole pixels before scaling down. At density 2: 1575*2+0.5 = 3150.5, kept as
    // 3150, giving 3.15. The minimum below gives 0.63.
    float maxScrollSpeed = (int) (1575 * factor + 0.5f) / 1000f;
    maxSpeed[0] = maxScrollSpeed;
    maxSpeed[1] = maxScrollSpeed;
    float minScrollSpeed = (int) (315 * factor + 0.5f) / 1000f;
    minSpeed[0] = minScrollSpeed;
    minSpeed[1] = minScrollSpeed;
    edgeType = 1;
    maxEdgeSize[0] = Float.MAX_VALUE;
    maxEdgeSize[1] = Float.MAX_VALUE;
    edgeFraction[0] = 0.2f;
    edgeFraction[1] = 0.2f;
    acceleration[0] = 0.001f;
    acceleration[1] = 0.001f;
    delayTime = tapTimeout;
    scrollState.rampUpDuration = 500;
    scrollState.rampDownDuration = 500;
    this.list = view;
  }
  
  public static float clamp(float input, float min, float max) {
    return input > max ? max : input < min ? min : input;
  }
  
  public final float computeScrollDelta(int axis, float position, float size, float targetSize) {
    // Edge zone size is 20% of the dimension, e.g. 200 px for a 1000 px view.
    float edgeSize = clamp(this.edgeFraction[axis] * size, 0f, this.maxEdgeSize[axis]);
    // Compute the distance from left or top edge to mouse
    float posA = edgeOffset(position, edgeSize);
    // Compute the distance from right or bottom edge to mouse
    float posB = edgeOffset(size - position, edgeSize);
    // Positive when nearer the right/bottom edge, negative when nearer the left/top edge
    float relative = posB - posA;
    float delta = 0;
    float power;
    // The default interpolator squares its input, e.g. relative 0.5 gives power 0.25.
    if (relative<0) {
      // Use the interpolator to accelerate towards the left or top edge
      power = -interpolator.getInterpolation(-relative);
      // Keep the power within -1 .. 1
      power = clamp(power, -1f, 1f);
    } else if (relative>0) {
      // Use the interpolator to accelerate towards the right or bottom edge
      power = interpolator.getInterpolation(relative);
      // Keep the power within -1 .. 1
      power = clamp(power, -1f, 1f);
    } else {
      power = 0f;
    }
    // Accelerate the scroll speed based on the relative distance from edge
    if (power != 0f) {
      float accel = this.acceleration[axis];
      float minimum = this.minSpeed[axis];
      float maximum = this.maxSpeed[axis];
      delta = accel * targetSize * power;
      // Clamp the magnitude, then restore the sign. E.g. 0.001*1000*0.25 = 0.25 is raised to
      // minSpeed.
      delta = power > 0f ? clamp(delta, minimum, maximum) : -clamp(-delta, minimum, maximum);
    }
    return delta;
  }
  
  /**
   * Returns how deep the position lies within the edge, on a 0...1 scale.
   * @param pos The position to check
   * @param border The size of the edge in pixels
   * @return The relative offset inside the scrolling edge
   */
  public final float edgeOffset(float pos, float border) {
    // Guards the division below.
    if (border==0f) {
      // No edge
      return 0f;
    }
    if (edgeType==0 || edgeType==1) {
      if (pos<border) {
        // Inside the edge
        if (pos>=0f) {
          // Project the position on the edge on a 0...1 scale, 1 being at the very edge
          return 1f - pos/border;
        }
        // Keep scrolling while the touch is beyond the edge
        if (scrolling && edgeType==1) return 1f;
      }
      return 0f;
    }
    if (edgeType==2 && pos<0) {
      return pos/-border;
    }
    return 0f;
  }

  public final void updateScroll() {
    if (startPending) {
      scrolling = false;
      return;
    }
    long now = AnimationUtils.currentAnimationTimeMillis();
    int elapsedFromStart = (int) (now - scrollState.startTime);
    // Ramp-down lasts no longer than the time since start, up to rampDownDuration: a release after
    // 200 ms gives 200, after 800 ms gives 500.
    int limit = scrollState.rampDownDuration;
    if (elapsedFromStart > limit) elapsedFromStart = limit;
    else if (elapsedFromStart < 0) elapsedFromStart = 0;
    scrollState.effectiveRampDown = elapsedFromStart;
    scrollState.stopValue = scrollState.getValueAt(now);
    scrollState.stopTime = now;
  }
  
  public final boolean canScrollInDirection() {
    // A zero target velocity gives 0/0 = NaN, which casts to int 0 and returns false.
    int directionToUse = (int) (scrollState.targetVelocityY / Math.abs(scrollState.targetVelocityY));
    // Horizontal scrolling is not supported

    if (directionToUse == 0) {
      return false;
    }

    ListHost list = this.list;

    int count = list.getCount();
    if (count == 0) return false;
    int childCount = list.getChildCount();
    int position = list.getFirstVisiblePosition();

    if (directionToUse > 0) {
      // Down is possible while items remain below or the last child extends past the bottom; up
      // mirrors this at the top.
      return position + childCount < count || list.getChildAt(childCount-1).getBottom() > list.getHeight();
    } else if (directionToUse < 0) {
      return (position > 0 || list.getChildAt(0).getTop() < 0);
    }

    return false;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (!enabled) return false;

    switch (event.getActionMasked()) {
    // No break: a touch down resets scheduled and falls through to MOVE.
    case MotionEvent.ACTION_DOWN:
      needsCancel = true;
      scheduled = false;
    case MotionEvent.ACTION_MOVE:
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // Releasing starts the ramp-down. Every path returns false, so the list still handles the
      // touch itself.
      updateScroll();

      return false;
    default:
      return false;
    }

    float x = computeScrollDelta(0, event.getX(), v.getWidth(), view.getWidth());
    float y = computeScrollDelta(1, event.getY(), v.getHeight(), view.getHeight());

    scrollState.targetVelocityX = x;
    scrollState.targetVelocityY = y;

    // Once scrolling, a move only refreshes the target velocities.
    if (scrolling) return false;

    if (!canScrollInDirection()) return false;

    if (scrollRunnable == null) {
      scrollRunnable = new DelayedScroll(15, this);
    }

    scrolling = true;
    startPending = true;

    // The first start after each touch down waits the tap timeout; later starts in the same touch
    // run at once.
    if (!scheduled && delayTime>0) {
      view.postOnAnimationDelayed(scrollRunnable, delayTime);
    } else {
      scrollRunnable.run();
    }

    scheduled = true;

    return false;
  }
}
