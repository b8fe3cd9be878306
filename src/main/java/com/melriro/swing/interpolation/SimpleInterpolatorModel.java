package com.melriro.swing.interpolation;

import com.melriro.app.interpolation.Interpolator;
import com.melriro.app.interpolation.InterpolatorEvent;
import com.melriro.app.interpolation.InterpolatorListener;
import com.melriro.app.interpolation.InterpolatorModel;

import java.util.Vector;

/**
 * <p>Description: This is a Swing version of the interpolator model. It
 * interpolates to the destination value asynchronously. When the interpolation
 * finished, {@code finished()} in the interpolator returns {@code true}.</p>
 */
public class SimpleInterpolatorModel extends Thread implements InterpolatorModel {
	private volatile boolean stopped = false;
	Interpolator interpolator;
	private double fromValue;
	private double toValue;
	private long duration;
	private long sleep;
	private Vector listeners;

	/**
	 * Creates a new interpolator model with the given parameters.
	 *
	 * @param fromValue   start value for the interpolation
	 * @param toValue     end value for the interpolation
	 * @param duration    in ms, duration of the interpolation
	 * @param sleep       in ms, time between notifications
	 */
	public SimpleInterpolatorModel(double fromValue, double toValue, long duration, long sleep) {
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.duration = duration;
		this.sleep = sleep;
		listeners = new Vector();
		// Low priority, so the animation ticks yield to other threads.
		setPriority(Thread.MIN_PRIORITY);
	}

	/**
	 * Starts the thread at once, so the listener gets its events on this model's thread, not on
	 * the Swing event thread.
	 */
	public SimpleInterpolatorModel(double fromValue, double toValue, long duration, long sleep, InterpolatorListener listener) {
		this(fromValue, toValue, duration, sleep);
		addInterpolatorListener(listener);
		start();
	}

	@Override
	public void run() {
		// The interpolator exists only once run has begun. getSmoothValue and getLinearValue must
		// not be called before then.
		interpolator = new Interpolator(fromValue, toValue, duration);

		// Each tick sleeps first and then notifies. The do-while sends at least one event. An
		// interrupt only shortens the current sleep, and the loop goes on until the interpolator
		// finishes or cancel is called.
		do {
			try {
				sleep(sleep);
			} catch (InterruptedException e) {
			}

			notifyInterpolatorChanged(new InterpolatorEvent(this, this));
		} while (!interpolator.finished() && !stopped);
	}

	/**
	 * Returns the current smoothed value of the interpolation.
	 *
	 * @return double current interpolated value
	 */
	public double getSmoothValue() {
		return interpolator.getSmoothValue();
	}

	/**
	 * Returns the current value of the interpolated value linearly for [fromValue, toValue].
	 *
	 * @return double current interpolated value
	 */
	public double getLinearValue() {
		return interpolator.getLinearValue();
	}

	/**
	 * Cancels the interpolation.
	 */
	public void cancel() {
		// Checked only after the current sleep and notification, so one more event may arrive
		// after cancel.
		stopped = true;
	}

	/**
	 * Add interpolator listener
	 *
	 * @param listener Interpolator listener to add
	 */
	public void addInterpolatorListener(InterpolatorListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Remove interpolator listener
	 *
	 * @param listener Interpolator listener to remove
	 */
	public void removeInterpolatorListener(InterpolatorListener listener) {
		listeners.removeElement(listener);
	}

	private void notifyInterpolatorChanged(InterpolatorEvent event) {
		for (int i = 0; i < listeners.size(); i++) {
			final InterpolatorListener listener = (InterpolatorListener) listeners.elementAt(i);
			listener.interpolatorChanged(event);
		}
	}

}
