/*
 * Singleton factory whose create hands back a model that is already running, because the
 * five-argument SimpleInterpolatorModel constructor registers the listener and starts its thread
 * before returning.
 */
package com.melriro.swing.interpolation;

import com.melriro.app.interpolation.InterpolatorFactory;
import com.melriro.app.interpolation.InterpolatorListener;
import com.melriro.app.interpolation.InterpolatorModel;

public class SwingInterpolatorFactory implements InterpolatorFactory {
	/**
	 * Built eagerly when the class loads, so getInstance never returns null.
	 */
	private static SwingInterpolatorFactory ourInstance = new SwingInterpolatorFactory();

	public static SwingInterpolatorFactory getInstance() {
		return ourInstance;
	}

	private SwingInterpolatorFactory() {
	}

	public InterpolatorModel create(double fromValue, double toValue, long duration, long sleep, InterpolatorListener listener) {
		return new SimpleInterpolatorModel(fromValue, toValue, duration, sleep, listener);
	}
}
