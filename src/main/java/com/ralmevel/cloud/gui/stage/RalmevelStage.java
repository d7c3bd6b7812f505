package com.ralmevel.cloud.gui.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.gui.keyboard.IKeyboardManager;
import com.ralmevel.cloud.gui.screen.BaseScreen;
import com.ralmevel.cloud.ui.group.BaseUIGroup;
import com.ralmevel.cloud.utils.KeyboardObserver;

/**
 * The stage of one screen, in screen pixels. It is also the keyboard manager: a text field that takes the
 * keyboard focus shows the keyboard and tells the KeyboardObserver and the field's ExtListener; a field that
 * loses it hides the keyboard and tells them the same. Back and Escape go to the screen.
 */
public class RalmevelStage extends Stage implements IKeyboardManager {
	private final BaseScreen screen;
	private final KeyboardObserver keyboardObserver = new KeyboardObserver();
	private BaseUIGroup mainRootGroup;
	private boolean dragEnable = true;
	private boolean useDefaultKeyDispatching = false;

	public RalmevelStage(BaseScreen screen) {
		super(new ScreenViewport());
		this.screen = screen;
	}

	/**
	 * The flag is kept; this stage drags nothing.
	 */
	public void setDragEnable(boolean dragEnable) {
		this.dragEnable = dragEnable;
	}

	/**
	 * When set, keys go to the navigation of the main root group before the focused actor.
	 */
	public void setUseDefaultKeyDispatching(boolean useDefaultKeyDispatching) {
		this.useDefaultKeyDispatching = useDefaultKeyDispatching;
	}

	public void setMainRootGroup(BaseUIGroup mainRootGroup) {
		this.mainRootGroup = mainRootGroup;
		addActor(mainRootGroup);
	}

	public void subscribe(KeyboardObserver.Listener listener) {
		keyboardObserver.register(listener);
	}

	public void unsubscribe(KeyboardObserver.Listener listener) {
		keyboardObserver.unregister(listener);
	}

	@Override
	public void freeKeyboard() {
		if (getKeyboardFocus() instanceof ExtTextField) {
			setKeyboardFocus(null);
		}
		Gdx.input.setOnscreenKeyboardVisible(false);
	}

	@Override
	public boolean setKeyboardFocus(Actor actor) {
		Actor previous = getKeyboardFocus();
		boolean focused = super.setKeyboardFocus(actor);
		Actor current = getKeyboardFocus();
		if (previous != current) {
			if (previous instanceof ExtTextField) {
				keyboardChanged((ExtTextField) previous, false);
			}
			if (current instanceof ExtTextField) {
				keyboardChanged((ExtTextField) current, true);
			}
		}
		return focused;
	}

	private void keyboardChanged(ExtTextField field, boolean visible) {
		if (visible) {
			KeyboardInfo info = field.getKeyboardInfo();
			Gdx.input.setOnscreenKeyboardVisible(true, info.password ? Input.OnscreenKeyboardType.Password
					: info.type == KeyboardType.PHONE ? Input.OnscreenKeyboardType.PhonePad : Input.OnscreenKeyboardType.Default);
			keyboardObserver.listener.keyboardShown();
		} else {
			Gdx.input.setOnscreenKeyboardVisible(false);
			keyboardObserver.listener.keyboardHidden();
		}
		if (field.getExtListener() != null) {
			field.getExtListener().onKeyboardShown(field, visible);
		}
	}

	/**
	 * A shown message takes its own keys. Otherwise Back and Escape reach the screen's onBackButton, then
	 * the root group's navigation, then the focused actor.
	 */
	@Override
	public boolean keyDown(int keycode) {
		Actor focus = getKeyboardFocus();
		if (focus == null || focus.firstAscendant(Dialog.class) == null) {
			if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
				return screen.onBackButton();
			}
			if (useDefaultKeyDispatching && mainRootGroup != null && mainRootGroup.keyDown(keycode)) {
				return true;
			}
		}
		return super.keyDown(keycode);
	}
}
