/*
 * Adds to a libGDX TextField the kind of keyboard it needs and an optional listener. RalmevelStage
 * reads the keyboard info when the field gains focus and then calls onKeyboardShown, while the
 * field's own ChangeListener calls onTextFieldChanged.
 */
package com.ralmevel.cloud.gui.actor.ext;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.ralmevel.cloud.gui.keyboard.IKeyboardManager;

/**
 * A TextField that knows which keyboard it needs and tells its ExtListener of keyboard and text events.
 */
public class ExtTextField extends TextField {

	public interface ExtListener {
		void onKeyboardShown(ExtTextField textField, boolean visible);

		void onTextFieldChanged(ExtTextField textField);

		void onFinished(ExtTextField textField);
	}

	/**
	 * Until it is set, the field uses the default keyboard, Enter works as Done, and the input is
	 * not a password.
	 */
	private IKeyboardManager.KeyboardInfo keyboardInfo = new IKeyboardManager.KeyboardInfo(
			IKeyboardManager.KeyboardType.DEFAULT, IKeyboardManager.EnterType.DONE, false);
	private ExtListener extListener;

	public ExtTextField(String text, TextFieldStyle style) {
		super(text, style);
		addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The listener is read at each change, so one set later still gets events; when
				// there is none, changes are ignored.
				if (extListener != null) {
					extListener.onTextFieldChanged(ExtTextField.this);
				}
			}
		});
	}

	public IKeyboardManager.KeyboardInfo getKeyboardInfo() {
		return keyboardInfo;
	}

	/**
	 * Takes effect the next time the field gains focus, since the stage reads the info only then.
	 */
	public void setKeyboardInfo(IKeyboardManager.KeyboardInfo keyboardInfo) {
		this.keyboardInfo = keyboardInfo;
	}

	public ExtListener getExtListener() {
		return extListener;
	}

	public void setExtListener(ExtListener extListener) {
		this.extListener = extListener;
	}
}
