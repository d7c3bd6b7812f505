/*
 * Stand-in for the DDE screen library, which no registry serves: the members the program calls, and no more.
 */
package ua.com.integer.dde.res.screen;

import com.badlogic.gdx.Screen;

/**
 * A screen of the DDE kernel. The kernel makes one instance per screen class on its first show.
 */
public abstract class AbstractScreen implements Screen {
	static DDKernel kernel;

	public static DDKernel getKernel() {
		return kernel;
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
