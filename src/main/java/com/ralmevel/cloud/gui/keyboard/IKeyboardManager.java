package com.ralmevel.cloud.gui.keyboard;

/**
 * Owner of the keyboard: the stage that tells fields and observers when it is shown or hidden.
 */
public interface IKeyboardManager {

	enum KeyboardType {
		DEFAULT, PHONE
	}

	/**
	 * NEXT moves the keyboard to the field's next actor on Enter; DONE hides it.
	 */
	enum EnterType {
		NEXT, DONE
	}

	class KeyboardInfo {
		public final KeyboardType type;
		public final EnterType enterType;
		public final boolean password;

		public KeyboardInfo(KeyboardType type, EnterType enterType, boolean password) {
			this.type = type;
			this.enterType = enterType;
			this.password = password;
		}
	}

	/**
	 * No field has the keyboard any more.
	 */
	void freeKeyboard();
}
