/*
 * Shows the logo and a centred label with the signed-in phone; the label is refreshed on each show
 * and both are laid out from the window size.
 */
package com.ralmevel.cloud.gui.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ralmevel.cloud.RalmevelApp;
import com.ralmevel.cloud.ui.UIUtils;

/**
 * Where a signed-in user lands: the logo and who is signed in.
 */
public class InitScreen extends BaseScreen {
	private final Image narLogoImage = new Image(getRegion("narinterface", "NarLogo"));
	private final Label userLabel = new Label("", UIUtils.headerLabelStyle);

	public InitScreen() {
		userLabel.setAlignment(Align.center);
		getRalmevelStage().addActor(narLogoImage);
		getRalmevelStage().addActor(userLabel);
	}

	@Override
	public void show() {
		super.show();
		// The translation is a format string with the phone as its one argument; a missing key
		// gives "signed_in", with no phone in it.
		userLabel.setText(String.format(tr("signed_in"), RalmevelApp.getDataManager().getPhone()));
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The logo is a square a fifth of the shorter side, centred across the width; for example,
		// 960 by 600 gives a 120-pixel logo at x 420, y 330, and the label at y 240 with height
		// 60.
		float side = Math.min(width, height) * 0.2f;
		narLogoImage.setBounds((width - side) / 2f, height * 0.55f, side, side);
		userLabel.setBounds(0, height * 0.4f, width, height * 0.1f);
	}
}
