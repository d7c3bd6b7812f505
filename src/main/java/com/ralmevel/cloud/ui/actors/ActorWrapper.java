package com.ralmevel.cloud.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Holds an actor inside a margin and calls its WrapperListener on a click, or on Enter while the root
 * group highlights it. A click that a child of the actor has already handled does not reach the listener.
 */
public class ActorWrapper<T extends Actor> extends Group {

	public interface WrapperListener {
		void onActivated(ActorWrapper wrapper);
	}

	public final T actor;
	private float margin;
	private WrapperListener listener;

	public ActorWrapper(T actor) {
		this.actor = actor;
		addActor(actor);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null && !event.isHandled()) {
					listener.onActivated(ActorWrapper.this);
				}
			}
		});
	}

	/**
	 * The margin on each side, as a fraction of the wrapper's size.
	 */
	public void setMargin(float margin) {
		this.margin = margin;
		sizeChanged();
	}

	/**
	 * The wrapped actor's own listeners go: a click on it reaches the wrapper's listener only.
	 */
	public void disableClick() {
		actor.clearListeners();
	}

	public void setListener(WrapperListener listener) {
		this.listener = listener;
	}

	@Override
	protected void sizeChanged() {
		actor.setBounds(getWidth() * margin, getHeight() * margin, getWidth() * (1 - 2 * margin),
				getHeight() * (1 - 2 * margin));
	}
}
