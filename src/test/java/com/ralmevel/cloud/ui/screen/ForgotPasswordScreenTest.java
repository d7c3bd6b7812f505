/*
 * Each test starts on the login form of the running app, taps the forgot-password button and fills
 * the three fields before pressing send. From there it follows the flow to the SMS code screen,
 * using codes read from the server's console. Each test uses its own phone number, and the one in
 * formChecksAndServiceErrors is never registered.
 */
package com.ralmevel.cloud.ui.screen;

import static com.ralmevel.cloud.TestApp.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralmevel.cloud.TestApp;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.gui.screen.InitScreen;
import com.ralmevel.cloud.ui.actors.BorderedActor;
import com.ralmevel.cloud.ui.actors.Button;

import org.junit.Before;
import org.junit.Test;

/**
 * A new password confirmed by the SMS code, from the login form of the running app.
 */
public class ForgotPasswordScreenTest {
	private ForgotPasswordScreen screen;

	@Before
	public void setUp() throws Exception {
		reset();
		// reset leaves the login screen shown, so the forgot-password button is looked up on it.
		tap(button(screen(), "forgotPasswordButton"));
		waitFor("the password form", () -> screen() instanceof ForgotPasswordScreen);
		screen = (ForgotPasswordScreen) screen();
	}

	private static Button button(Object owner, String name) throws Exception {
		// The fields hold BorderedActor wrappers, and the wrapped Button is what gets tapped.
		return TestApp.<BorderedActor<Button>>field(owner, name).actor;
	}

	private void send(String phone, String password, String confirm) throws Exception {
		// Each fill clears keyboard focus, so no field is still open when send is tapped.
		fill(field(screen, "phoneNumberField"), phone);
		fill(field(screen, "passwordField"), password);
		fill(field(screen, "confirmPasswordField"), confirm);
		tap(button(screen, "sendButton"));
	}

	private SendSMSScreen codeScreen(String phone) throws Exception {
		// Registers the phone with an old password first so that the service knows it, then asks
		// for newpass, which leads to the SMS code step.
		registerUser(phone, "oldpass");
		send(phone, "newpass", "newpass");
		waitFor("the SMS code screen", () -> screen() instanceof SendSMSScreen);
		return (SendSMSScreen) screen();
	}

	private String logIn(String phone, String password) throws Exception {
		// Each try starts signed out from a fresh login screen, and the result is either logged in
		// or the text of the message shown, which is then closed.
		reset();
		fill(field(screen(), "loginField"), phone);
		fill(field(screen(), "passwordField"), password);
		tap(button(screen(), "loginButton"));
		waitFor("an answer", () -> screen() instanceof InitScreen || dialog() != null);
		return screen() instanceof InitScreen ? "logged in" : answerMessage(null);
	}

	@Test
	public void newPasswordWithTheSmsCodeLogsInAndTheOldOneNoLonger() throws Exception {
		SendSMSScreen sms = codeScreen("5552001");
		assertEquals("Forgot password?", TestApp.<Label>field(sms, "headerLabel").getText().toString());
		// smsCode gives the last code for this phone, which is the one from the password request
		// because it came after the registration code.
		fill(field(sms, "smsCodeField"), smsCode("5552001"));
		tap(button(sms, "registerButton"));
		assertEquals("Password changed: Log in with your new password.", answerMessage("OK"));
		assertTrue(screen() instanceof LoginScreen);
		assertEquals("Login failed: The phone number or the password is wrong.", logIn("5552001", "oldpass"));
		assertEquals("logged in", logIn("5552001", "newpass"));
	}

	@Test
	public void backThatOnlyLowersTheInputKeepsTheCodeOnItsWay() throws Exception {
		SendSMSScreen sms = codeScreen("5552003");
		BorderedActor<ExtTextField> code = field(sms, "smsCodeField");
		fill(code, smsCode("5552003"));
		Button submit = button(sms, "registerButton");
		// In one frame, before the answer: send the code, lift the input again and lower it with Back.
		run(() -> {
			click(submit);
			click(code);
			Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
		});
		// Back while the input is lifted is expected only to lower it, so the code's answer still
		// reaches this flow and the success message appears.
		assertEquals("Password changed: Log in with your new password.", answerMessage("OK"));
		assertTrue(screen() instanceof LoginScreen);
	}

	@Test
	public void formChecksAndServiceErrors() throws Exception {
		send("", "newpass", "newpass");
		assertEquals("Phone number: Enter your phone number.", answerMessage(null));
		send("5552002", "newpass", "other");
		assertEquals("Password: The passwords do not match.", answerMessage(null));
		// A four-character password is rejected, so the minimum is five.
		send("5552002", "1234", "1234");
		assertEquals("Password: The password needs at least 5 characters.", answerMessage(null));
		// Once the form checks pass, the service answers with an error for the unregistered phone,
		// and the same screen instance stays shown.
		send("5552002", "newpass", "newpass");
		assertEquals("Error: Something went wrong: unknown phone", answerMessage("OK"));
		assertSame(screen, screen());
	}
}
