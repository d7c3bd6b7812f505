/*
 * Starts the app with a hook that opens addresses through libGDX Net, in a window set up by
 * configuration().
 */
package com.ralmevel.cloud.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralmevel.cloud.RalmevelApp;

/**
 * The desktop start: RalmevelApp in a resizable LWJGL3 window, without audio.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		new Lwjgl3Application(new RalmevelApp(new RalmevelApp.OpenURLInterface() {
			@Override
			public void openURL(String url) {
				Gdx.net.openURI(url);
			}
		}), configuration());
	}

	public static Lwjgl3ApplicationConfiguration configuration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ralmevel Cloud");
		// 960 by 600 pixels at start; because the window is wider than tall, Layout reports no
		// vertical orientation until it is resized.
		config.setWindowedMode(960, 600);
		config.setResizable(true);
		config.disableAudio(true);
		return config;
	}
}
