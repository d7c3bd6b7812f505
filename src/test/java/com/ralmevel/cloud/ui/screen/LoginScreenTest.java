/*
 * Exercises the login screen of the running app. It covers the texts, logging in against the
 * server, failure messages, the language list, the keyboard lift of the input group, arrow-key
 * navigation, Back handling and the layout after a resize. setUp resets the app to a signed-out
 * login screen and reads the screen's private fields through reflection, so the tests depend on
 * those field names. Language, service URL, back button and window size are global to the shared
 * app, so the tests that change them restore them in finally blocks.
 */
package com.ralmevel.cloud.ui.screen;

import static com.ralmevel.cloud.TestApp.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galleza.localization.LocalizationFacade;
import com.galleza.ralmevel.api.ApiFacade;
import com.ralmevel.cloud.RalmevelApp;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.gui.screen.InitScreen;
import com.ralmevel.cloud.ui.actors.ActorWrapper;
import com.ralmevel.cloud.ui.actors.BorderedActor;
import com.ralmevel.cloud.ui.actors.Button;
import com.ralmevel.cloud.ui.actors.ComboBox;
import com.ralmevel.cloud.ui.group.BaseUIGroup;

import org.junit.Before;
import org.junit.Test;

import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * The login form of the running app.
 */
public class LoginScreenTest {
	private LoginScreen screen;
	private BorderedActor<ExtTextField> loginField;
	private BorderedActor<ExtTextField> passwordField;

	@Before
	public void setUp() throws Exception {
		reset();
		// reset shows a new LoginScreen instance, so the fields are read again before each test.
		screen = (LoginScreen) screen();
		loginField = field(screen, "loginField");
		passwordField = field(screen, "passwordField");
	}

	private void logIn(String phone, String password) throws Exception {
		fill(loginField, phone);
		fill(passwordField, password);
		tap(this.<BorderedActor<Button>>get("loginButton").actor);
	}

	/**
	 * The type comes from the caller, as in this.<Label>get, through the unchecked cast in field.
	 */
	private <T> T get(String name) throws Exception {
		return field(screen, name);
	}

	private void waitForScreen(Class<?> screenClass) throws Exception {
		// isInstance lets subclasses of the screen class count too.
		waitFor(screenClass.getSimpleName(), () -> screenClass.isInstance(screen()));
	}

	@Test
	public void startShowsTheFormAndASignedInUserGoesStraightToInitScreen() throws Exception {
		assertTrue(this.<Image>get("narLogoImage").isVisible());
		assertEquals("Sign in to Ralmevel Cloud", this.<Label>get("loginLabel").getText().toString());
		assertEquals("Phone number", loginField.actor.getMessageText());
		assertEquals("Password", passwordField.actor.getMessageText());
		assertEquals("English", this.<ComboBox<?>>get("langField").textField.actor.getText());
		assertEquals("Forgot password?", this.<BorderedActor<Button>>get("forgotPasswordButton").actor.getText().toString());

		registerUser("5550001", "secret1");
		// A registered user who logs in reaches InitScreen; the rest of the test checks that this
		// sign-in is kept.
		logIn("5550001", "secret1");
		waitForScreen(InitScreen.class);
		// The next start: a data manager from the saved settings, and the start screen.
		run(() -> {
			RalmevelApp.resetDataManager();
			AbstractScreen.getKernel().showScreen(LoginScreen.class);
		});
		// Reaching InitScreen again without any input shows that the login screen forwards a saved
		// sign-in.
		waitForScreen(InitScreen.class);
	}

	@Test
	public void logInWithSpacesRemovedGoesToInitScreenAndSubscribes() throws Exception {
		registerUser("5550002", "secret2");
		// Spaces in the phone number are expected to be dropped, so the server log and the data
		// manager both show 5550002.
		logIn("555 00 02", "secret2");
		waitForScreen(InitScreen.class);
		assertTrue(consoleText().contains("Subscribed 5550002 to notifications"));
		assertEquals("5550002", onRender(() -> RalmevelApp.getDataManager().getPhone()));
		// Back on InitScreen is expected not to return to the login form.
		key(Keys.ESCAPE);
		assertTrue(screen() instanceof InitScreen);

		reset();
		fill(loginField, "5550002");
		fill(passwordField, "secret2");
		// fill clears focus, so the tap gives the password field focus again, and Enter there
		// submits like the login button.
		tap(passwordField);
		key(Keys.ENTER);
		waitForScreen(InitScreen.class);
	}

	@Test
	public void loginFailuresShowTheirMessages() throws Exception {
		// An empty phone is reported, then an empty password, and only then does the server's
		// answer come into play.
		logIn("", "x");
		assertEquals("Phone number: Enter your phone number.", answerMessage(null));
		logIn("5550003", "");
		assertEquals("Password: Enter your password.", answerMessage(null));
		registerUser("5550003", "secret3");
		logIn("5550003", "wrong");
		assertEquals("Login failed: The phone number or the password is wrong.", answerMessage(null));
		// The next login is expected to read the changed property, and the original URL is put
		// back in finally.
		String url = ApiFacade.serviceUrl();
		try {
			// A host under .invalid cannot resolve, which gives the no-connection message. Port 1
			// on localhost refuses the connection, which gives the generic error with the
			// exception text.
			System.setProperty(ApiFacade.SERVICE_URL_PROPERTY, "http://no-such-host.invalid");
			logIn("5550003", "secret3");
			assertEquals("No connection: The service cannot be reached. Check your connection.", answerMessage(null));
			System.setProperty(ApiFacade.SERVICE_URL_PROPERTY, "http://localhost:1");
			logIn("5550003", "secret3");
			assertTrue(answerMessage(null).startsWith("Error: Something went wrong: Connection refused"));
		} finally {
			System.setProperty(ApiFacade.SERVICE_URL_PROPERTY, url);
		}
		// None of the failures may leave the user signed in.
		assertFalse(onRender(() -> RalmevelApp.getDataManager().isLogged()));
	}

	@Test
	public void languageListChangesEveryText() throws Exception {
		ComboBox<?> langField = get("langField");
		Actor register = get("registerButton");
		try {
			tap(langField);
			// The register button is hidden while the list is open.
			assertFalse(register.isVisible());
			// Picks the second entry of the opened list, which is expected to be Deutsch and to
			// translate every text at once.
			tap(onRender(() -> ((Group) langField.getChildren().get(1)).getChildren().get(1)));
			assertTrue(register.isVisible());
			assertEquals("Deutsch", langField.textField.actor.getText());
			assertEquals("Bei Ralmevel Cloud anmelden", this.<Label>get("loginLabel").getText().toString());
			assertEquals("Telefonnummer", loginField.actor.getMessageText());
			assertEquals("Sprache", langField.textField.actor.getMessageText());
			assertEquals("Registrieren", this.<BorderedActor<Button>>get("registerButton").actor.getText().toString());
			tap(langField);
			// Opening the list again and tapping the background at (5, 5) closes it without a
			// choice and shows the register button again.
			tapAt(5, 5);
			assertTrue(register.isVisible());
		} finally {
			run(() -> {
				try {
					LocalizationFacade facade = LocalizationFacade.defaultLocalizationFacade();
					// The first localization is set back so that later tests see the English texts
					// asserted as the default.
					facade.setImpl(facade.getLocalizations().get(0));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		}
	}

	@Test
	public void keyboardLiftsTheInputAndBackgroundOrBackLowersIt() throws Exception {
		Group inputGroup = get("inputGroup");
		Image logo = get("narLogoImage");
		tap(loginField);
		// Focusing a field lifts the input group to 70% of the window height and hides the logo;
		// in a 600-pixel window the group moves from 240 to 420, within one pixel.
		assertEquals(Gdx.graphics.getHeight() * 0.7f, inputGroup.getY(), 1);
		assertFalse(logo.isVisible());
		// A tap on the background lowers the group back to 40%.
		tapAt(5, 5);
		assertEquals(Gdx.graphics.getHeight() * 0.4f, inputGroup.getY(), 1);
		assertTrue(logo.isVisible());
		tap(passwordField);
		assertFalse(logo.isVisible());
		// Escape lowers the group the same way and does not leave the screen.
		key(Keys.ESCAPE);
		assertTrue(logo.isVisible());
		assertSame(screen, screen());
	}

	@Test
	public void arrowKeysFollowTheTransitionsAndEnterActivates() throws Exception {
		BaseUIGroup root = get("rootGroup");
		run(() -> root.setDefaultHighlightedActor(loginField));
		// UP from the login field keeps the highlight there.
		key(Keys.UP);
		assertSame(loginField, field(root, "highlighted"));
		// Enter on a highlighted field gives it keyboard focus, and Enter inside a field moves
		// both focus and highlight to the next field.
		key(Keys.ENTER);
		assertSame(loginField.actor, stage().getKeyboardFocus());
		type("5550004");
		key(Keys.ENTER);
		assertSame(passwordField.actor, stage().getKeyboardFocus());
		assertSame(passwordField, field(root, "highlighted"));
		// DOWN leaves the field, clearing focus, and moves to forgot-password; a second DOWN and
		// then RIGHT land on login, and LEFT from there on register.
		key(Keys.DOWN);
		assertNull(stage().getKeyboardFocus());
		assertSame(get("forgotPasswordButton"), field(root, "highlighted"));
		key(Keys.DOWN);
		key(Keys.RIGHT);
		assertSame(get("loginButton"), field(root, "highlighted"));
		key(Keys.LEFT);
		assertSame(get("registerButton"), field(root, "highlighted"));
		key(Keys.ENTER);
		waitForScreen(RegisterScreen.class);
	}

	@Test
	public void backReturnsToThePreviousScreen() throws Exception {
		tap(this.<BorderedActor<Button>>get("registerButton").actor);
		waitForScreen(RegisterScreen.class);
		// Escape returns from the register screen, and a second Escape on the login screen, with
		// the back stack cleared by reset, keeps the same screen.
		key(Keys.ESCAPE);
		waitForScreen(LoginScreen.class);
		key(Keys.ESCAPE);
		assertSame(screen, screen());

		// With both screens shown this way, the back button is expected to lead to the
		// forgot-password screen.
		run(() -> AbstractScreen.getKernel().showScreen(ForgotPasswordScreen.class, true));
		run(() -> AbstractScreen.getKernel().showScreen(LoginScreen.class, true));
		ActorWrapper<Image> back = get("backButton");
		try {
			// The back button is shown only for this check and hidden again in finally.
			run(() -> screen.setShowBackButton(true));
			tap(back);
			waitForScreen(ForgotPasswordScreen.class);
		} finally {
			run(() -> screen.setShowBackButton(false));
		}
	}

	@Test
	public void portraitAndLandscapeLayouts() throws Exception {
		try {
			// A 500 by 800 window is portrait. The login field is expected to be 400 wide, and the
			// language list sits at x 50, which is (500 - 400) / 2.
			run(() -> Gdx.graphics.setWindowedMode(500, 800));
			waitFor("a portrait window", () -> Gdx.graphics.getHeight() == 800 && loginField.getWidth() == 400);
			assertEquals(50, this.<Actor>get("langField").getX(), 0.5f);
		} finally {
			run(() -> Gdx.graphics.setWindowedMode(960, 600));
		}
		// At 960 by 600 the field is 384 wide, which is 40% of 960, and the language list starts
		// at 288, which is (960 - 384) / 2. The width is rounded because the layout may give a
		// fraction.
		waitFor("a landscape window", () -> Gdx.graphics.getWidth() == 960 && Math.round(loginField.getWidth()) == 384);
		assertEquals(288, this.<Actor>get("langField").getX(), 0.5f);
	}
}
