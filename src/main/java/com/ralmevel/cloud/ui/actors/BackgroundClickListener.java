package com.ralmevel.cloud.ui.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A ClickListener for a tap on the group itself: a tap on one of its children is not its click.
 */
public class BackgroundClickListener extends ClickListener {

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return event.getTarget() == event.getListenerActor() && super.touchDown(event, x, y, pointer, button);
	}
}
