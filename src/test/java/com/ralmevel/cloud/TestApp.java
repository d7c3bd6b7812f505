/*
 * Starts the whole app once per JVM in an LWJGL3 window on a daemon thread. Its service URL points
 * at a ServiceStandIn server on a free port, whose printed output is captured in memory, and every
 * URL the app asks to open is recorded instead. start must run first, and reset calls it, because
 * screen, stage and the input helpers read the app and the Gdx globals that start sets up. UI work
 * is handed to the render thread through onRender, which blocks the test thread until the work
 * finishes and rethrows any failure. The input helpers feed events straight into Gdx.input's
 * current input processor, SMS codes are read back from the captured console, and reset returns
 * the app to a signed-out login screen.
 */
package com.ralmevel.cloud;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.JsonValue;
import com.galleza.ralmevel.api.ApiFacade;
import com.galleza.ralmevel.server.ServiceStandIn;
import com.ralmevel.cloud.desktop.DesktopLauncher;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.gui.screen.BaseScreen;
import com.ralmevel.cloud.ui.actors.BorderedActor;
import com.ralmevel.cloud.ui.screen.LoginScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * The real app in a window, against the service stand-in on a free port; one per test run. Input goes to
 * the window's input processor, the shown screen's stage.
 */
public final class TestApp {
	/**
	 * Synchronized because the render thread adds to it while a test thread reads it.
	 */
	public static final List<String> openedUrls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Never cleared, so it holds the server output of the whole run.
	 */
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private static RalmevelApp app;

	/**
	 * Synchronized so that two first calls cannot build two apps; later calls return the running
	 * one.
	 */
	public static synchronized RalmevelApp start() throws Exception {
		if (app == null) {
			// Port 0 lets the server pick a free port, which getPort reads back to build the
			// service URL property.
			ServiceStandIn server = new ServiceStandIn(0, new PrintStream(console, true));
			System.setProperty(ApiFacade.SERVICE_URL_PROPERTY, "http://localhost:" + server.getPort());
			final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
			// A fresh temporary directory for preferences keeps settings saved by other runs out.
			config.setPreferencesConfig(Files.createTempDirectory("prefs").toString(), FileType.Absolute);
			final CountDownLatch created = new CountDownLatch(1);
			app = new RalmevelApp(new RalmevelApp.OpenURLInterface() {
				@Override
				public void openURL(String url) {
					openedUrls.add(url);
				}
			}) {
				@Override
				public void create() {
					// The latch is released only after the app's own create, so start returns only
					// once setup has run.
					super.create();
					created.countDown();
				}
			};
			Thread loop = new Thread(new Runnable() {
				@Override
				public void run() {
					// Lwjgl3Application's constructor runs the render loop and does not return
					// while the window is open. It therefore gets its own thread, made a daemon so
					// it does not keep the JVM alive after the tests.
					new Lwjgl3Application(app, config);
				}
			});
			loop.setDaemon(true);
			loop.start();
			if (!created.await(60, TimeUnit.SECONDS)) {
				fail("the app did not start");
			}
		}
		return app;
	}

	/**
	 * Runs on the render thread and returns its result.
	 */
	public static <T> T onRender(final Callable<T> call) throws Exception {
		// The result and the error cross threads through atomic references, and the latch orders
		// the writes before the reads.
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					result.set(call.call());
				} catch (Throwable e) {
					error.set(e);
				} finally {
					done.countDown();
				}
			}
		});
		// A timeout fails the test instead of hanging, for example when the render loop is stuck.
		if (!done.await(20, TimeUnit.SECONDS)) {
			fail("the render thread did not answer");
		}
		// Errors, including JUnit's AssertionError, are rethrown as they are, so a failed
		// assertion on the render thread fails the test.
		if (error.get() instanceof Error) {
			throw (Error) error.get();
		} else if (error.get() != null) {
			throw (Exception) error.get();
		}
		return result.get();
	}

	public static void run(final Runnable runnable) throws Exception {
		onRender(new Callable<Void>() {
			@Override
			public Void call() {
				runnable.run();
				return null;
			}
		});
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Polls the condition on the render thread every 50 ms for up to 15 s. Each check is one
		// round trip to the render thread, and a condition that throws fails at once through
		// onRender.
		long end = System.currentTimeMillis() + 15000;
		while (!onRender(condition)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	public static BaseScreen screen() {
		// The cast only works while a BaseScreen is shown.
		return (BaseScreen) app.getScreen();
	}

	public static Stage stage() {
		return screen().getRalmevelStage();
	}

	public static void tap(final Actor actor) throws Exception {
		// Moves the click onto the render thread so it can be called from the test thread; click
		// itself must already run there.
		run(new Runnable() {
			@Override
			public void run() {
				click(actor);
			}
		});
	}

	/**
	 * A click at a point of the shown stage.
	 */
	public static void tapAt(final float x, final float y) throws Exception {
		run(new Runnable() {
			@Override
			public void run() {
				clickAt(x, y);
			}
		});
	}

	/**
	 * A click in the middle of the actor, as the window sends it; on the render thread.
	 */
	public static void click(Actor actor) {
		// The middle of the actor in local coordinates is mapped to the stage, so a 100 by 40
		// actor is clicked at its local point (50, 20).
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		clickAt(point.x, point.y);
	}

	private static void clickAt(float x, float y) {
		// Stage y grows upward and screen y grows downward, so the point is converted before it
		// reaches the input processor, the way window events arrive.
		Vector2 point = stage().stageToScreenCoordinates(new Vector2(x, y));
		// Down then up on pointer 0 with button 0 make one click, with no frame between them.
		Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
	}

	public static void key(final int keycode) throws Exception {
		run(new Runnable() {
			@Override
			public void run() {
				// Down and up in a single render-thread call make one press.
				Gdx.input.getInputProcessor().keyDown(keycode);
				Gdx.input.getInputProcessor().keyUp(keycode);
			}
		});
	}

	public static void type(final String text) throws Exception {
		run(new Runnable() {
			@Override
			public void run() {
				// Each character is sent through keyTyped alone, with no key down or up.
				for (char c : text.toCharArray()) {
					Gdx.input.getInputProcessor().keyTyped(c);
				}
			}
		});
	}

	/**
	 * Empties the field, taps it, types the text into it and leaves the keyboard.
	 */
	public static void fill(final BorderedActor<ExtTextField> field, String text) throws Exception {
		// The field is cleared directly first, so the typed text replaces what was there instead
		// of being appended to it.
		run(new Runnable() {
			@Override
			public void run() {
				field.actor.setText("");
			}
		});
		tap(field);
		type(text);
		// Dropping keyboard focus afterwards lets the next tap or key start with no field focused.
		run(new Runnable() {
			@Override
			public void run() {
				stage().setKeyboardFocus(null);
			}
		});
	}

	/**
	 * The message shown on the stage, or null; on the render thread.
	 */
	public static Dialog dialog() {
		// Only the stage's top-level actors are searched, and the first Dialog found is returned.
		for (Actor actor : stage().getActors()) {
			if (actor instanceof Dialog) {
				return (Dialog) actor;
			}
		}
		return null;
	}

	/**
	 * Waits for a message, then gives its title and text as "title: text" and taps its button with that
	 * text, or only closes it when the text is null.
	 */
	public static String answerMessage(final String button) throws Exception {
		waitFor("a message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialog() != null;
			}
		});
		final Dialog dialog = onRender(new Callable<Dialog>() {
			@Override
			public Dialog call() {
				return dialog();
			}
		});
		// The first child of the content table has to be a Label; anything else throws
		// ClassCastException.
		String message = dialog.getTitleLabel().getText() + ": "
				+ ((Label) dialog.getContentTable().getChildren().first()).getText();
		TextButton chosen = null;
		for (Actor actor : dialog.getButtonTable().getChildren()) {
			// If several buttons have the same text, the last one wins. A null button matches
			// none, because equals(null) is false.
			if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(button)) {
				chosen = (TextButton) actor;
			}
		}
		if (chosen != null) {
			tap(chosen);
		}
		// The dialog is removed in every case, so the stage is left without it whether or not a
		// button was tapped.
		run(new Runnable() {
			@Override
			public void run() {
				dialog.remove();
			}
		});
		return message;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Only fields declared on the owner's own class are found, whatever their access. The cast
		// is unchecked, so a wrong T fails only where the value is used.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/**
	 * The code of the last SMS that the service stand-in sent to the phone.
	 */
	public static String smsCode(String phone) {
		// The phone is quoted so that its characters match literally. Every match in the whole
		// output is scanned and the last one wins, so the newest code for that phone is returned,
		// or null if none was printed.
		Matcher sms = Pattern.compile("SMS to " + Pattern.quote(phone) + ": (\\d+)").matcher(console.toString());
		String code = null;
		while (sms.find()) {
			code = sms.group(1);
		}
		return code;
	}

	/**
	 * A user registered through the API, with the code that the stand-in printed.
	 */
	public static void registerUser(String phone, String password) throws Exception {
		// call waits for the answer before returning, so the confirm step reads the console only
		// after registration has been answered.
		call("register", phone, password);
		call("confirm", phone, smsCode(phone));
	}

	/**
	 * Turns the listener API into a blocking call: it waits up to 10 s for success or failure and
	 * rethrows the failure's exception.
	 */
	private static void call(String what, String phone, String value) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		ApiFacade.Listener listener = new ApiFacade.Listener() {
			@Override
			public void onSuccess(JsonValue answer) {
				done.countDown();
			}

			@Override
			public void onFailure(Exception e) {
				error.set(e);
				done.countDown();
			}
		};
		if (what.equals("register")) {
			ApiFacade.api().register(phone, value, "en.json", listener);
		} else {
			ApiFacade.api().confirmRegistration(phone, value, listener);
		}
		done.await(10, TimeUnit.SECONDS);
		if (error.get() != null) {
			throw error.get();
		}
	}

	public static String consoleText() {
		return console.toString();
	}

	/**
	 * Signed out, on the start screen with an empty back stack.
	 */
	public static void reset() throws Exception {
		start();
		// Everything happens in one render-thread step: sign out, save that state, clear the API
		// token and the back stack, and show the login screen.
		run(new Runnable() {
			@Override
			public void run() {
				RalmevelApp.getDataManager().logout();
				RalmevelApp.getDataManager().saveSettings();
				ApiFacade.api().setToken(null);
				AbstractScreen.getKernel().clearBackStack();
				AbstractScreen.getKernel().showScreen(LoginScreen.class);
				stage().setKeyboardFocus(null);
			}
		});
		// Waits until the login screen's rootGroup, read through reflection, is visible, not just
		// until the screen is the current one.
		waitFor("the login form", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return screen() instanceof LoginScreen && TestApp.<Actor>field(screen(), "rootGroup").isVisible();
			}
		});
	}
}
