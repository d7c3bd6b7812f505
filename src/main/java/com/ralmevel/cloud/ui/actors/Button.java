package com.ralmevel.cloud.ui.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A label that calls its ButtonListener on a click, or on Enter while the root group highlights it.
 */
public class Button extends Label {

	public interface ButtonListener {
		void onActivated(Button button);
	}

	private ButtonListener activatedListener;

	public Button(CharSequence text, LabelStyle style) {
		super(text, style);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (activatedListener != null) {
					activatedListener.onActivated(Button.this);
				}
			}
		});
	}

	public void setActivatedListener(ButtonListener activatedListener) {
		this.activatedListener = activatedListener;
	}
}
