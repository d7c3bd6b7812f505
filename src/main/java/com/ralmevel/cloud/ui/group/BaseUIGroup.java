/*
 * Shared state is the transitions map and the highlighted actor; keyDown reads both and
 * setHighlighted changes the highlight. Bordered actors, including a ComboBox's field, show the
 * highlight through their own frame, and draw paints the highlight drawable over any other actor.
 * Activating a non-field actor fires a touchDown at its centre and then a stage touchUp, so its
 * ClickListener sees a whole click.
 */
package com.ralmevel.cloud.ui.group;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.gui.keyboard.IKeyboardManager;
import com.ralmevel.cloud.ui.actors.BorderedActor;
import com.ralmevel.cloud.ui.actors.ComboBox;

import java.util.HashMap;
import java.util.Map;

/**
 * The root group of a screen and its key navigation. Arrow keys move the highlight along the transitions, to
 * visible actors;
 * Enter activates the highlighted actor: a field takes the keyboard, any other actor gets a click. Enter in
 * a field calls its onFinished, and moves the keyboard to the field's next actor when its EnterType is NEXT.
 */
public class BaseUIGroup extends Group {
	/**
	 * Indexes into each transitions array, in the argument order of setupTransitions.
	 */
	private static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3, NEXT = 4;

	private final Drawable highlight;
	/**
	 * An actor with no entry cannot be moved away from. Calling setupTransitions again for the
	 * same actor replaces its array.
	 */
	private final Map<Actor, Actor[]> transitions = new HashMap<Actor, Actor[]>();
	private IKeyboardManager keyboardManager;
	private Actor highlighted;

	public BaseUIGroup(Skin skin) {
		highlight = skin.getDrawable("highlight");
	}

	public void setKeyboardManager(IKeyboardManager keyboardManager) {
		this.keyboardManager = keyboardManager;
	}

	public void setupTransitions(Actor actor, Actor up, Actor down, Actor left, Actor right, Actor next) {
		// A null neighbour means no move in that direction.
		transitions.put(actor, new Actor[] { up, down, left, right, next });
	}

	public void setDefaultHighlightedActor(Actor actor) {
		setHighlighted(actor);
	}

	private void setHighlighted(Actor actor) {
		// Marking null does nothing, because neither instanceof test matches.
		mark(highlighted, false);
		highlighted = actor;
		mark(highlighted, true);
		// Moving the highlight off the focused field frees the keyboard, so setKeyboardManager
		// must be called first; moving it onto that field keeps the keyboard.
		if (getStage() != null && getStage().getKeyboardFocus() instanceof ExtTextField
				&& getStage().getKeyboardFocus() != fieldOf(actor)) {
			keyboardManager.freeKeyboard();
		}
	}

	private static void mark(Actor actor, boolean highlighted) {
		// A ComboBox is marked through its inner bordered field.
		if (actor instanceof ComboBox) {
			actor = ((ComboBox<?>) actor).textField;
		}
		if (actor instanceof BorderedActor) {
			((BorderedActor<?>) actor).setHighlighted(highlighted);
		}
	}

	private static ExtTextField fieldOf(Actor actor) {
		if (actor instanceof BorderedActor && ((BorderedActor<?>) actor).actor instanceof ExtTextField) {
			return (ExtTextField) ((BorderedActor<?>) actor).actor;
		}
		return null;
	}

	/**
	 * Handles the navigation keys; false lets the key go on to the focused actor.
	 */
	public boolean keyDown(int keycode) {
		// With no stage there is no focus, so Enter activates the highlighted actor.
		Actor focus = getStage() == null ? null : getStage().getKeyboardFocus();
		ExtTextField field = focus instanceof ExtTextField ? (ExtTextField) focus : null;
		switch (keycode) {
		case Input.Keys.ENTER:
		case Input.Keys.NUMPAD_ENTER:
			if (field != null) {
				finish(field);
			} else if (highlighted != null) {
				activate(highlighted);
			}
			// Enter is always consumed, even when nothing is highlighted.
			return true;
		case Input.Keys.UP:
			return move(UP);
		case Input.Keys.DOWN:
			return move(DOWN);
		case Input.Keys.LEFT:
			// While a field has focus, false passes left and right on to the field for cursor
			// movement.
			return field == null && move(LEFT);
		case Input.Keys.RIGHT:
			return field == null && move(RIGHT);
		default:
			return false;
		}
	}

	private boolean move(int direction) {
		Actor[] targets = transitions.get(highlighted);
		// A hidden target blocks the move; it is not skipped over.
		if (targets == null || targets[direction] == null || !targets[direction].isVisible()) {
			return false;
		}
		setHighlighted(targets[direction]);
		return true;
	}

	private void finish(ExtTextField field) {
		Actor owner = null;
		// Looks for the entry that wraps this field. A field with no entry has no next actor, so
		// the keyboard is freed.
		for (Actor actor : transitions.keySet()) {
			if (fieldOf(actor) == field) {
				owner = actor;
			}
		}
		Actor next = owner == null ? null : transitions.get(owner)[NEXT];
		// For example, Enter in a NEXT field whose next is another field highlights that field and
		// gives it focus. A DONE field, or one with a null next, frees the keyboard.
		if (field.getKeyboardInfo().enterType == IKeyboardManager.EnterType.NEXT && next != null) {
			setHighlighted(next);
			activate(next);
		} else {
			keyboardManager.freeKeyboard();
		}
		// onFinished runs after the focus has already moved.
		if (field.getExtListener() != null) {
			field.getExtListener().onFinished(field);
		}
	}

	private void activate(Actor actor) {
		ExtTextField field = fieldOf(actor);
		if (field != null) {
			// A field gets the focus directly, with no synthetic touch.
			getStage().setKeyboardFocus(field);
			return;
		}
		Actor target = actor instanceof BorderedActor ? ((BorderedActor<?>) actor).actor : actor;
		// The centre of the inner actor, in stage coordinates.
		Vector2 center = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
		InputEvent down = new InputEvent();
		down.setType(InputEvent.Type.touchDown);
		down.setStage(getStage());
		down.setStageX(center.x);
		down.setStageY(center.y);
		// setStage matters because a handled touchDown registers its listener as touch focus on
		// the event's stage; the stage's touchUp then reaches that listener and completes the
		// click.
		target.fire(down);
		// touchUp takes screen coordinates, so the point is converted back and cast to int.
		getStage().stageToScreenCoordinates(center);
		getStage().touchUp((int) center.x, (int) center.y, 0, Input.Buttons.LEFT);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn after the children, so the highlight lies on top.
		if (highlighted != null && !(highlighted instanceof BorderedActor) && !(highlighted instanceof ComboBox)
				&& highlighted.isVisible()) {
			// The corner in this group's space; adding getX/getY puts it in the parent's space
			// that the batch uses.
			Vector2 corner = highlighted.localToAscendantCoordinates(this, new Vector2());
			batch.setColor(1, 1, 1, parentAlpha);
			highlight.draw(batch, getX() + corner.x, getY() + corner.y, highlighted.getWidth(), highlighted.getHeight());
		}
	}
}
