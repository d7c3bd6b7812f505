/*
 * Drives registration in the running app through TestApp helpers. Before each test the app is
 * reset, the register button is tapped and the test waits for the RegisterScreen, keeping that
 * screen and its agree checkbox. fillForm types the three fields, sets the agreement and taps
 * register. smsScreen waits for the SMS code screen, and sendCode submits a code there. The tests
 * cover a full registration followed by a login, form and service errors, the SMS screen's checks,
 * resend and back key, and the terms-of-use links.
 */
package com.ralmevel.cloud.ui.screen;

import static com.ralmevel.cloud.TestApp.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralmevel.cloud.TestApp;
import com.ralmevel.cloud.gui.screen.InitScreen;
import com.ralmevel.cloud.ui.actors.ActorWrapper;
import com.ralmevel.cloud.ui.actors.AgreeCheckBox;
import com.ralmevel.cloud.ui.actors.BorderedActor;
import com.ralmevel.cloud.ui.actors.Button;

import org.junit.Before;
import org.junit.Test;

/**
 * Registration confirmed by the SMS code, from the login form of the running app.
 */
public class RegisterScreenTest {
	private RegisterScreen screen;
	private ActorWrapper<AgreeCheckBox> agree;

	@Before
	public void setUp() throws Exception {
		reset();
		tap(button(screen(), "registerButton"));
		// The cast below relies on this wait having seen a RegisterScreen.
		waitFor("the registration form", () -> screen() instanceof RegisterScreen);
		screen = (RegisterScreen) screen();
		agree = field(screen, "agreeCheckBox");
	}

	private static Button button(Object owner, String name) throws Exception {
		// The named field holds a BorderedActor wrapper. The explicit type argument lets the call
		// be dereferenced to its actor, the Button that tests tap.
		return TestApp.<BorderedActor<Button>>field(owner, name).actor;
	}

	private void fillForm(String phone, String password, String confirm, boolean agreed) throws Exception {
		fill(field(screen, "phoneNumberField"), phone);
		fill(field(screen, "passwordField"), password);
		fill(field(screen, "confirmPasswordField"), confirm);
		// Unchecking first gives a known state, so the tap below always turns the box on, whatever
		// an earlier fillForm left.
		run(() -> agree.actor.setChecked(false));
		if (agreed) {
			tap(agree);
			// Ticking the box is expected to raise the terms question. Only the Accept answer
			// leaves it checked.
			assertEquals("Terms of use: Do you accept the terms of use?", answerMessage("Accept"));
			assertTrue(agree.actor.isChecked());
		}
		tap(button(screen, "registerButton"));
	}

	private SendSMSScreen smsScreen() throws Exception {
		waitFor("the SMS code screen", () -> screen() instanceof SendSMSScreen);
		return (SendSMSScreen) screen();
	}

	private void sendCode(SendSMSScreen sms, String code) throws Exception {
		fill(field(sms, "smsCodeField"), code);
		tap(button(sms, "registerButton"));
	}

	@Test
	public void registrationWithTheSmsCodeThenLogIn() throws Exception {
		fillForm("5551001", "secret1", "secret1", true);
		SendSMSScreen sms = smsScreen();
		assertEquals("Registration", TestApp.<Label>field(sms, "headerLabel").getText().toString());
		// The code is looked up for the same phone the form sent.
		sendCode(sms, smsCode("5551001"));
		assertEquals("Registration completed: Your account is ready. Log in with your phone number.", answerMessage("OK"));
		// LoginScreen is expected at once after OK, while InitScreen after the login is waited
		// for.
		assertTrue(screen() instanceof LoginScreen);
		fill(field(screen(), "loginField"), "5551001");
		fill(field(screen(), "passwordField"), "secret1");
		tap(button(screen(), "loginButton"));
		waitFor("InitScreen", () -> screen() instanceof InitScreen);
	}

	@Test
	public void formChecksAndServiceErrors() throws Exception {
		// Validation messages are read with null, while service errors are answered with OK. A
		// failed check keeps the form, so it is simply refilled.
		fillForm("", "secret1", "secret1", true);
		assertEquals("Phone number: Enter your phone number.", answerMessage(null));
		fillForm("5551002", "secret1", "secret2", true);
		assertEquals("Password: The passwords do not match.", answerMessage(null));
		fillForm("5551002", "1234", "1234", true);
		assertEquals("Password: The password needs at least 5 characters.", answerMessage(null));
		// Here "12345" has exactly five characters and passes the length check that rejected
		// "1234", so only the missing agreement is reported.
		fillForm("5551002", "12345", "12345", false);
		assertEquals("Terms of use: Agree to the terms of use to register.", answerMessage(null));
		// The phone is registered with another password beforehand, so this form submission meets
		// an existing account.
		registerUser("5551002", "secret2");
		fillForm("5551002", "12345", "12345", true);
		assertEquals("Error: Something went wrong: phone already registered", answerMessage("OK"));
		assertSame(screen, screen());
	}

	@Test
	public void smsCodeScreenChecksResendsAndGoesBack() throws Exception {
		fillForm("5551003", "secret3", "secret3", true);
		SendSMSScreen sms = smsScreen();
		// The first code is kept before the resend. Once a different code appears, the old one is
		// expected to be rejected, so a resend replaces the pending code.
		String first = smsCode("5551003");
		sendCode(sms, "");
		assertEquals("SMS code: Enter the code from the SMS.", answerMessage(null));
		sendCode(sms, "000000");
		assertEquals("Error: Something went wrong: wrong code", answerMessage("OK"));
		tap(button(sms, "resendSMSButton"));
		waitFor("a new code", () -> !first.equals(smsCode("5551003")));
		sendCode(sms, first);
		assertEquals("Error: Something went wrong: wrong code", answerMessage("OK"));
		key(Keys.ESCAPE);
		// The back key must return to the same RegisterScreen instance, compared by identity.
		waitFor("the registration form", () -> screen() == screen);

		fillForm("5551003", "secret3", "secret3", true);
		sendCode(smsScreen(), smsCode("5551003"));
		assertTrue(answerMessage("OK").startsWith("Registration completed"));
	}

	@Test
	public void termsOfUseOpenFromTheLabelAndTheMessage() throws Exception {
		// Clearing makes the size check below count only this test's opens.
		openedUrls.clear();
		run(() -> agree.actor.setChecked(false));
		tap(agree.actor.getTermOfUseLabel());
		assertEquals("[http://vendor.example/]", openedUrls.toString());
		// Opening the terms from the label is expected to show no dialog.
		assertNull(onRender(() -> dialog()));
		tap(agree);
		answerMessage("Read the terms");
		// Choosing "Read the terms" opens the address a second time and leaves the box unchecked.
		assertEquals(2, openedUrls.size());
		assertFalse(agree.actor.isChecked());
		tap(agree);
		answerMessage("Accept");
		// A tap on the now checked box is expected to ask again; Decline leaves it unchecked.
		tap(agree);
		answerMessage("Decline");
		assertFalse(agree.actor.isChecked());
	}
}
