/*
 * Builds the shared label, field and check box styles from the skin's "default" and "header" fonts
 * and its cursor, selection, frame and checked drawables. Until init runs, every field is null.
 */
package com.ralmevel.cloud.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * The styles of the screens, made from the app skin by init once the app has started.
 */
public class UIUtils {
	/**
	 * Each init call replaces these statics, and a style taken before a later init keeps the old
	 * instance.
	 */
	public static Label.LabelStyle headerLabelStyle;
	public static Label.LabelStyle labelStyle;
	public static Label.LabelStyle redLabelStyle;
	public static TextField.TextFieldStyle textFieldStyle;
	public static CheckBox.CheckBoxStyle checkBoxStyle;

	public static void init(Skin skin) {
		BitmapFont font = skin.getFont("default");
		headerLabelStyle = new Label.LabelStyle(skin.getFont("header"), Color.WHITE);
		labelStyle = new Label.LabelStyle(font, Color.WHITE);
		redLabelStyle = new Label.LabelStyle(font, Color.RED);
		textFieldStyle = new TextField.TextFieldStyle(font, Color.WHITE, skin.getDrawable("cursor"),
				skin.getDrawable("selection"), null);
		// The placeholder text is gray so it stands apart from the white typed text.
		textFieldStyle.messageFontColor = Color.GRAY;
		checkBoxStyle = new CheckBox.CheckBoxStyle(skin.getDrawable("frame"), skin.getDrawable("checked"), font,
				Color.WHITE);
	}
}
