package com.ralmevel.cloud.gui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ScreenUtils;
import com.galleza.localization.LF;
import com.ralmevel.cloud.RalmevelApp;
import com.ralmevel.cloud.gui.stage.RalmevelStage;

import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * A screen with its own RalmevelStage, made before the subclass builds its UI.
 */
public abstract class BaseScreen extends AbstractScreen {
	private final RalmevelStage stage = new RalmevelStage(this);

	public RalmevelStage getRalmevelStage() {
		return stage;
	}

	public TextureRegion getRegion(String atlas, String name) {
		return RalmevelApp.getInstance().getAtlas(atlas).findRegion(name);
	}

	public String tr(String... keys) {
		return LF.tre(keys);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		if (Gdx.input.getInputProcessor() == stage) {
			Gdx.input.setInputProcessor(null);
		}
	}

	@Override
	public void render(float delta) {
		ScreenUtils.clear(0, 0, 0, 1);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	/**
	 * Undoes a changed view, such as a lifted input, and tells whether it did. Nothing to restore here.
	 */
	protected boolean restoreView() {
		return false;
	}

	/**
	 * Back first restores the view; otherwise it goes to the previous screen.
	 */
	public boolean onBackButton() {
		if (!restoreView()) {
			getKernel().previousScreen(true);
		}
		return true;
	}
}
