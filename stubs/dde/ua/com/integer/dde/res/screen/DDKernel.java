/*
 * Stand-in for the DDE screen library's kernel, which no registry serves: the members the program calls, and no more.
 */
package ua.com.integer.dde.res.screen;

import com.badlogic.gdx.Game;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * A libGDX Game that keeps one screen instance per class and a back stack of shown screens.
 */
public class DDKernel extends Game {
	private final Map<Class<?>, AbstractScreen> screens = new HashMap<Class<?>, AbstractScreen>();
	private final Deque<AbstractScreen> backStack = new ArrayDeque<AbstractScreen>();

	public DDKernel() {
		AbstractScreen.kernel = this;
	}

	@Override
	public void create() {
	}

	public void showScreen(Class<? extends AbstractScreen> screenClass) {
		showScreen(screenClass, false);
	}

	/**
	 * With addToBackStack the shown screen is pushed first, so previousScreen returns to it. Showing the
	 * screen that is already shown does nothing.
	 */
	public void showScreen(Class<? extends AbstractScreen> screenClass, boolean addToBackStack) {
		AbstractScreen next = getScreen(screenClass);
		if (next == getScreen()) {
			return;
		}
		if (addToBackStack && getScreen() != null) {
			backStack.push((AbstractScreen) getScreen());
		}
		setScreen(next);
	}

	/**
	 * Makes the instance on the first call and keeps it.
	 */
	public <T extends AbstractScreen> T getScreen(Class<T> screenClass) {
		AbstractScreen screen = screens.get(screenClass);
		if (screen == null) {
			try {
				screen = screenClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot make " + screenClass.getName(), e);
			}
			screens.put(screenClass, screen);
		}
		return screenClass.cast(screen);
	}

	/**
	 * Shows the top of the back stack; nothing when it is empty. This stand-in draws no transition, so
	 * the animate flag changes nothing.
	 */
	public void previousScreen(boolean animate) {
		if (!backStack.isEmpty()) {
			setScreen(backStack.pop());
		}
	}

	public void clearBackStack() {
		backStack.clear();
	}
}
