/*
 * Builds geometry and drawables for libGDX: points along a circular arc, a rounded-rectangle
 * nine-patch drawn into a pixmap, and a single-color rectangle drawable. The drawable builders
 * draw into a Pixmap, upload it to a Texture and dispose of the pixmap, keeping only the texture.
 */
package com.ralmevel.cloud.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GraphicsUtils {
	
	
	/**
	 * Fills floats with x, y pairs starting at angle start, in degrees, around centre x, y, each a
	 * quarter of degrees further on, by rotating the current offset instead of calling sin and cos
	 * per point. Six pairs are written: five span start to start plus degrees, and the last is one
	 * step further. Example: start 0, degrees 90 gives offsets at 0, 22.5, 45, 67.5, 90 and 112.5
	 * degrees. A supplied array needs at least 12 entries.
	 */
	public static float[] getArc(float x, float y, float radius, float start, float degrees,
			float[] floats) {

		float segments = 4f;

		// Calculate the angle between each point, in radians.
		float theta = com.badlogic.gdx.math.MathUtils.PI2 * (degrees / 360f) / segments;

		// Rotation step between points.
		float cos = com.badlogic.gdx.math.MathUtils.cos(theta);
		float sin = com.badlogic.gdx.math.MathUtils.sin(theta);

		// Current point.
		float cx = radius * com.badlogic.gdx.math.MathUtils.cos(start * com.badlogic.gdx.math.MathUtils.degreesToRadians);
		float cy = radius * com.badlogic.gdx.math.MathUtils.sin(start * com.badlogic.gdx.math.MathUtils.degreesToRadians);

		// 4 segments give 5 loop points plus the extra pair, so 12 floats.
		if (floats == null) floats = new float[(int) segments * 2 + 2 + 2];

		// Get the points along the arc, and plus one for end point.
		int p = 0;
		for (int i = 0, n = (int) segments + 1; i < n; i++) {

			floats[p++] = x + cx;
			floats[p++] = y + cy;

			float temp = cx;
			// Standard 2D rotation by theta; temp keeps the old cx because the new cy needs it.
			cx = cos * cx - sin * cy;
			cy = sin * temp + cos * cy;
		}

		floats[p++] = x + cx;
		floats[p] = y + cy;

		return floats;
	}	  
	
	/**
	 * Draws a square of side 3 radius plus 2 mar: first the four corner circles in
	 * half-transparent white, then black circles one pixel smaller on top, leaving a one-pixel
	 * soft rim at the corners; black edge lines and two crossing rectangles fill the rest.
	 * Example: radius 10, mar 2 gives a 34 pixel square with corner centres at 12 and 21.
	 */
	public static Drawable getPixmap(int radius, int mar) {
		final int width = 3 * radius + 2 * mar;
		final int height = 3 * radius + 2 * mar;

		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

		pixmap.setColor(new Color(1, 1, 1, 0.5f));

		pixmap.fillCircle(radius + mar, radius + mar, radius);
		pixmap.fillCircle(radius + mar, height - radius - mar - 1, radius);
		pixmap.fillCircle(width - radius - mar - 1, radius + mar, radius);
		pixmap.fillCircle(width - radius - mar - 1, height - radius - mar - 1,
				radius);

		pixmap.setColor(Color.BLACK);

		pixmap.fillCircle(radius + mar, radius + mar, radius - 1);
		pixmap.fillCircle(radius + mar, height - radius - mar - 1, radius - 1);
		pixmap.fillCircle(width - radius - mar - 1, radius + mar, radius - 1);
		pixmap.fillCircle(width - radius - mar - 1, height - radius - mar - 1,
				radius - 1);

		pixmap.drawLine(mar + radius, mar, width - mar - radius - 1, mar);
		pixmap.drawLine(mar + radius, height - mar - 1, width - mar - radius - 1, height - mar - 1);

		pixmap.drawLine(mar, mar + radius, mar, height - mar - radius - 1);
		pixmap.drawLine(width - mar - 1, mar + radius, width - mar - 1, height - mar - radius - 1);

		pixmap.fillRectangle(mar + radius, mar, width - 1 - mar * 2 - radius * 2,
				height - 1 - mar * 2);
		pixmap.fillRectangle(mar, mar + radius, width - 1 - mar * 2, height
				- mar * 2 - 1 - radius * 2);

		Texture mask = new Texture(pixmap);
		// The pixmap can be disposed once the Texture has been built from it.
		pixmap.dispose();
		mask.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// The four nine-patch margins are a third and two thirds of the width, which equals the
		// height: 34 pixels gives 11, 22, 11 and 22.
		NinePatch np = new NinePatch(mask, (int) (width * 0.33f), (int) (width * 0.66f),
				(int) (width * 0.33f), (int) (width * 0.66f));
		return new NinePatchDrawable(np);
	}
	
	// Function to return solid color drawable
    public static Drawable getSolidColorRect(int width, int height, Color color)
    {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        // The whole pixmap is filled, so the drawable is one uniform color at width by height.
        pixmap.fillRectangle(0, 0, width, height);

        Texture solidColorTexture =
                new Texture(pixmap);
        pixmap.dispose();

        return new TextureRegionDrawable(new TextureRegion(solidColorTexture));
    }


}
