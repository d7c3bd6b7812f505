package com.ralmevel.cloud.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A check box with a second label under it, for the terms of use, which takes its own clicks.
 */
public class AgreeCheckBox extends CheckBox {
	private final Label termOfUseLabel;

	public AgreeCheckBox(String text, CheckBoxStyle style) {
		super(text, style);
		termOfUseLabel = new Label("", new Label.LabelStyle(style.font, style.fontColor));
		row();
		add(termOfUseLabel).colspan(2).left();
	}

	public void setTermOfUseText(String text) {
		termOfUseLabel.setText(text);
	}

	public Label getTermOfUseLabel() {
		return termOfUseLabel;
	}
}
