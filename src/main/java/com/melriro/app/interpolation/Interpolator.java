package com.melriro.app.interpolation;

/**
 * Interpolates in time from one value to another over a duration that starts
 * when the interpolator is created. The smooth value eases in and out.
 */
public class Interpolator {

  private final double fromValue;
  private final double toValue;
  private final long duration;
  private final long start;
  private boolean read;
  private boolean done;

  /**
   * @param fromValue start value
   * @param toValue   end value
   * @param duration  in ms, time to reach the end value
   */
  public Interpolator(double fromValue, double toValue, long duration) {
    this.fromValue = fromValue;
    this.toValue = toValue;
    this.duration = duration;
    // The clock starts at construction, so any time before the first read counts toward the
    // duration.
    this.start = System.currentTimeMillis();
  }

  /**
   * Returns true once a getter has handed out the end value, or once the time is
   * over and no value was read since the last call.
   *
   * @return whether the interpolation is over
   */
  public synchronized boolean finished() {
    // When time ran out but a value was read earlier, this returns false once more. The next read
    // then returns the end value and sets done.
    boolean finished = done || (!read && elapsed() >= duration);
    read = false;
    return finished;
  }

  /**
   * @return the current value, eased in and out
   */
  public double getSmoothValue() {
    double t = progress();
    // With from 10 and to 20: t = 0.5 gives 15, and t = 0.25 gives about 11.46. The slope is zero
    // at both ends.
    return fromValue + (toValue - fromValue) * (1 - Math.cos(Math.PI * t)) / 2;
  }

  /**
   * @return the current value, linear in time
   */
  public double getLinearValue() {
    return fromValue + (toValue - fromValue) * progress();
  }

  private synchronized double progress() {
    // A duration of zero or less jumps straight to the end. The clamp keeps values from
    // overshooting toValue.
    double t = duration <= 0 ? 1.0 : Math.min(1.0, elapsed() / (double) duration);
    read = true;
    if (t >= 1.0) {
      done = true;
    }
    return t;
  }

  private long elapsed() {
    return System.currentTimeMillis() - start;
  }
}
