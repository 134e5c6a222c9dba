/*
 * Turns a time-based speed ramp into per-frame scroll distances: start() resets the clock,
 * getValueAt gives the 0 to 1 factor, and takeDeltaY scales targetVelocityY by it and by the
 * milliseconds since the last take.
 */
package app.scroll;

import android.view.animation.AnimationUtils;

/**
 * The ramp of an auto scroll: its value rises from 0 to 1 over rampUpDuration after startTime,
 * and after stopTime falls from stopValue to 0 over effectiveRampDown. Times are in milliseconds.
 */
public final class ScrollState {
  public long startTime;

  public long stopTime;

  /**
   * When the last frame's distance was taken.
   */
  public long deltaTime;

  public int rampUpDuration;

  public int rampDownDuration;

  public int effectiveRampDown;

  public float stopValue;

  /**
   * Pixels a millisecond at full ramp.
   */
  public float targetVelocityX;

  public float targetVelocityY;

  public void start() {
    startTime = AnimationUtils.currentAnimationTimeMillis();
    stopTime = -1L;
    deltaTime = startTime;
  }

  public float getValueAt(final long now) {
    if (now < startTime) return 0f;
    if (stopTime < 0 || now < stopTime) {
      // E.g. rampUpDuration 500, 250 ms after start gives 0.5; the clamp keeps it within 0 to 1.
      return Math.max(0f, Math.min(1f, (now - startTime) / (float) rampUpDuration));
    }
    final long sinceStop = now - stopTime;
    if (sinceStop >= effectiveRampDown) return 0f;
    // E.g. stopValue 0.8, effectiveRampDown 400, 100 ms after stop: 0.8 × (1 − 0.25) = 0.6.
    return stopValue * (1f - sinceStop / (float) effectiveRampDown);
  }

  /**
   * Whether the ramp is over after a release.
   */
  public boolean isFinished() {
    return stopTime >= 0
      && AnimationUtils.currentAnimationTimeMillis() > stopTime + effectiveRampDown;
  }

  /**
   * This frame's vertical scroll distance in pixels, since the last frame.
   */
  public int takeDeltaY() {
    final long now = AnimationUtils.currentAnimationTimeMillis();
    final float value = getValueAt(now);
    final long elapsed = now - deltaTime;
    deltaTime = now;
    // The cast truncates toward zero: 0.3 px/ms × 0.5 × 16 ms = 2.4 gives 2, and the fraction is
    // lost.
    return (int) (targetVelocityY * value * elapsed);
  }
}
