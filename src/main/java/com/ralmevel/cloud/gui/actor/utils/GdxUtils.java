package com.ralmevel.cloud.gui.actor.utils;

import com.badlogic.gdx.Gdx;

public class GdxUtils {

	/**
	 * Runs the runnable on the render thread, before the next frame.
	 */
	public static void postRunnable(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}

	public static void log(String tag, String message) {
		Gdx.app.log(tag, message);
	}

	public static void error(String tag, String message, Throwable error) {
		Gdx.app.error(tag, message, error);
	}
}
