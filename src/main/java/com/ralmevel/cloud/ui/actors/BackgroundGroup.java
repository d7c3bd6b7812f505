/*
 * Stretches one texture region over the group's bounds on each draw, faded only by alpha, and then
 * draws the children on top of it.
 */
package com.ralmevel.cloud.ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that draws its region under its children.
 */
public class BackgroundGroup extends Group {
	private final TextureRegion background;

	public BackgroundGroup(TextureRegion background) {
		this.background = background;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Resets the tint to white so a color left on the batch does not tint the region; only
		// alpha fades it.
		batch.setColor(1, 1, 1, parentAlpha * getColor().a);
		// Drawn at getX/getY in the parent's space, before super.draw transforms into the group.
		batch.draw(background, getX(), getY(), getWidth(), getHeight());
		super.draw(batch, parentAlpha);
	}
}
