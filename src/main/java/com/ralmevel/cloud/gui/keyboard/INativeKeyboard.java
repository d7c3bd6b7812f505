package com.ralmevel.cloud.gui.keyboard;

/**
 * The platform's on-screen keyboard. On the desktop it is shown while a field has keyboard focus.
 */
public interface INativeKeyboard {

	interface Listener {
		void keyboardShown();

		void keyboardHidden();
	}
}
