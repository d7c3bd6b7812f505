/*
 * Checks getArc's point array without graphics, then starts the app and builds the nine-patch and
 * solid-colour drawables inside onRender. It also checks each drawable's sizes and that the pixmap
 * behind its texture was disposed.
 */
package com.ralmevel.cloud.utils;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralmevel.cloud.TestApp;

import org.junit.Test;

/**
 * Arc points, and the drawables made in the running app's GL context.
 */
public class GraphicsUtilsTest {

	@Test
	public void arcPointsRoundedNinePatchAndSolidColour() throws Exception {
		float[] arc = GraphicsUtils.getArc(10, 20, 2, 0, 90, null);
		// Twelve floats are six x,y points around centre (10, 20) with radius 2. The first is (12,
		// 20) at 0 degrees and the fifth is (10, 22) at 90, so points step 22.5 degrees and the
		// sixth lies at 112.5, past the end angle.
		assertEquals(12, arc.length);
		assertArrayEquals(new float[] { 12, 20 }, new float[] { arc[0], arc[1] }, 0.01f);
		assertArrayEquals(new float[] { 10, 22 }, new float[] { arc[8], arc[9] }, 0.01f);
		assertEquals(10 + 2 * Math.cos(Math.toRadians(112.5)), arc[10], 0.01f);

		TestApp.start();
		NinePatchDrawable patch = (NinePatchDrawable) TestApp.onRender(() -> GraphicsUtils.getPixmap(10, 2));
		assertEquals(34, patch.getPatch().getTotalWidth(), 0);
		assertEquals(11, patch.getPatch().getLeftWidth(), 0);
		assertTrue(pixmapDisposed(patch.getPatch().getTexture()));
		TextureRegionDrawable solid = (TextureRegionDrawable) TestApp.onRender(() -> GraphicsUtils.getSolidColorRect(4, 3, Color.RED));
		assertEquals(4, solid.getRegion().getRegionWidth());
		assertEquals(3, solid.getRegion().getRegionHeight());
		assertTrue(solid.getRegion().getTexture().getTextureData().isPrepared());
		assertTrue(pixmapDisposed(solid.getRegion().getTexture()));
	}

	private static boolean pixmapDisposed(Texture texture) {
		// The cast throws if the texture was not made from pixmap data; consumePixmap hands back
		// the pixmap that the data holds.
		return ((PixmapTextureData) texture.getTextureData()).consumePixmap().isDisposed();
	}
}
