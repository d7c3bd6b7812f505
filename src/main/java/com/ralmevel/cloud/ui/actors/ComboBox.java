/*
 * The field is disabled, so it takes no typing. The items are labels in a hidden group stacked
 * below the field, each one row of the box's height. A click on the box outside the list toggles
 * the list. A click on an item hides the list first and then reports the item's index and value.
 */
package com.ralmevel.cloud.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralmevel.cloud.RalmevelApp;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.ui.UIUtils;

import java.util.List;

/**
 * A read-only field that opens the list of its items below it on a click. A click on an item calls onClick
 * and closes the list.
 */
public class ComboBox<T> extends Group {

	public interface ComboBoxListener<T> {
		void comboBoxDidShown(ComboBox<T> comboBox);

		void comboBoxDidHidden(ComboBox<T> comboBox);

		/**
		 * selectedIndex indexes the list passed to the constructor, and selected is the item at
		 * that index.
		 */
		void onClick(ComboBox comboBox, int selectedIndex, T selected);
	}

	public final BorderedActor<ExtTextField> textField;
	private final Group hints = new Group();
	private ComboBoxListener<T> listener;

	public ComboBox(final List<T> items, Label.LabelStyle style) {
		textField = new BorderedActor<ExtTextField>(new ExtTextField("", UIUtils.textFieldStyle));
		textField.actor.setDisabled(true);
		addActor(textField);

		// A copy, so setting the list background leaves the caller's style unchanged.
		Label.LabelStyle itemStyle = new Label.LabelStyle(style);
		itemStyle.background = RalmevelApp.getInstance().getAppSkin().getDrawable("list");
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			// Each item shows its String.valueOf text; a null item shows as "null".
			Label item = new Label(String.valueOf(items.get(i)), itemStyle);
			item.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideHints();
					if (listener != null) {
						listener.onClick(ComboBox.this, index, items.get(index));
					}
				}
			});
			hints.addActor(item);
		}
		hints.setVisible(false);
		addActor(hints);

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// An item click also bubbles up to this listener after the item has hidden the
				// list; without this return, the toggle would open the list again.
				if (event.getTarget().isDescendantOf(hints)) {
					return;
				}
				if (hints.isVisible()) {
					hideHints();
				} else {
					showHints();
				}
			}
		});
	}

	public void setListener(ComboBoxListener<T> listener) {
		this.listener = listener;
	}

	private void showHints() {
		hints.setVisible(true);
		// Brings the box to the front so the open list draws over, and takes touches ahead of,
		// siblings added after it.
		toFront();
		if (listener != null) {
			listener.comboBoxDidShown(this);
		}
	}

	/**
	 * Closes the list when it is open.
	 */
	public void hideHints() {
		// The check keeps comboBoxDidHidden from firing when the list is already closed.
		if (hints.isVisible()) {
			hints.setVisible(false);
			if (listener != null) {
				listener.comboBoxDidHidden(this);
			}
		}
	}

	@Override
	protected void sizeChanged() {
		textField.setSize(getWidth(), getHeight());
		for (int i = 0; i < hints.getChildren().size; i++) {
			// Item i lies (i+1) heights below the box, outside its bounds. For example, with a
			// height of 40, item 0 is at y -40 and item 2 at y -120.
			hints.getChildren().get(i).setBounds(0, -(i + 1) * getHeight(), getWidth(), getHeight());
		}
	}
}
