package com.ralmevel.cloud.ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ralmevel.cloud.RalmevelApp;

/**
 * Draws a frame around its actor, and the highlight frame while it is highlighted or its actor has the
 * keyboard focus. The actor fills the frame, inset at the sides.
 */
public class BorderedActor<T extends Actor> extends Group {
	public final T actor;
	private final Drawable frame;
	private final Drawable highlightFrame;
	private boolean highlighted;

	/**
	 * The default frame of a field.
	 */
	public BorderedActor(T actor) {
		this(actor, RalmevelApp.getInstance().getAppSkin().getDrawable("frame"),
				RalmevelApp.getInstance().getAppSkin().getDrawable("highlight"));
	}

	/**
	 * A null frame draws none.
	 */
	public BorderedActor(T actor, Drawable frame, Drawable highlightFrame) {
		this.actor = actor;
		this.frame = frame;
		this.highlightFrame = highlightFrame;
		addActor(actor);
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	protected void sizeChanged() {
		float inset = getHeight() * 0.2f;
		actor.setBounds(inset, 0, getWidth() - 2 * inset, getHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(1, 1, 1, parentAlpha * getColor().a);
		if (frame != null) {
			frame.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		boolean focused = getStage() != null && getStage().getKeyboardFocus() == actor;
		if (highlightFrame != null && (highlighted || focused)) {
			highlightFrame.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
}
