/*
 * Builds the form once, lays it out as fractions of the screen on every resize and keyboard
 * change, and drives a recovery through SendSMSScreen. performSend checks the input, and
 * requestCode starts a new attempt and asks for the change. The Logic handed to SendSMSScreen can
 * resend, confirm the code or cancel. Each answer is posted to the render thread and acted on only
 * while its attempt is still the current one, so a cancelled or superseded request does nothing.
 * inputPosition lifts the input group while a field's keyboard is up.
 */
package com.ralmevel.cloud.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.galleza.ralmevel.api.ApiFacade;
import com.ralmevel.cloud.RalmevelApp;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.gui.actor.utils.GdxUtils;
import com.ralmevel.cloud.gui.keyboard.IKeyboardManager;
import com.ralmevel.cloud.gui.screen.BaseScreen;
import com.ralmevel.cloud.gui.stage.RalmevelStage;
import com.ralmevel.cloud.ui.UIUtils;
import com.ralmevel.cloud.ui.actors.BackgroundClickListener;
import com.ralmevel.cloud.ui.actors.BackgroundGroup;
import com.ralmevel.cloud.ui.actors.BorderedActor;
import com.ralmevel.cloud.ui.actors.Button;
import com.ralmevel.cloud.ui.group.BaseUIGroup;
import com.ralmevel.cloud.utils.KeyboardObserver;

import org.apache.commons.lang3.StringUtils;

import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * Password recovery: phone number and the new password twice. The service sends a code by SMS; the right
 * code on SendSMSScreen changes the password and returns to LoginScreen.
 */
public class ForgotPasswordScreen extends BaseScreen {

	private Image narLogoImage;
	private Label headerLabel;
	private BackgroundGroup inputGroup;
	private BorderedActor<ExtTextField> phoneNumberField;
	private BorderedActor<ExtTextField> passwordField;
	private BorderedActor<ExtTextField> confirmPasswordField;
	private BorderedActor<Button> sendButton;
	private BorderedActor<Button> backButton;

	private BaseUIGroup rootGroup;
	// Index of the input field the layout is shifted for; 0 means the default layout
	private int inputPosition = 0;
	// The attempt whose answers still count; cancel and a new send replace it
	private Object attempt;

	/**
	 * Only hiding matters here; a shown keyboard is handled by each field's onKeyboardShown, which
	 * knows its own position.
	 */
	private final KeyboardObserver.Listener keyboardObserver = new KeyboardObserver.Listener() {
		@Override
		public void keyboardShown() {
		}

		@Override
		public void keyboardHidden() {
			prepareForInput(0);
		}
	};

	public ForgotPasswordScreen() {
		// init runs first because the observer's layout call needs the built actors.
		init();
		getRalmevelStage().subscribe(keyboardObserver);
	}

	@Override
	public void dispose() {
		// Unsubscribes so the stage stops calling into a disposed screen.
		getRalmevelStage().unsubscribe(keyboardObserver);
		super.dispose();
	}

	/**
	 * position is the inputPosition used while this field's keyboard is up: 1 for the phone, 2 for
	 * the password, 3 for the confirmation. enterType travels in the KeyboardInfo, where
	 * BaseUIGroup reads it on Enter.
	 */
	private BorderedActor<ExtTextField> addField(final int position, IKeyboardManager.EnterType enterType, boolean password) {
		BorderedActor<ExtTextField> field = new BorderedActor<ExtTextField>(new ExtTextField("", UIUtils.textFieldStyle));
		// Tab does not move between fields; rootGroup's transitions do the navigation.
		field.actor.setFocusTraversal(false);
		field.actor.setPasswordMode(password);
		field.actor.setPasswordCharacter('*');
		// Password fields get the default keyboard, and the phone field gets the phone keyboard.
		field.actor.setKeyboardInfo(new IKeyboardManager.KeyboardInfo(password ? IKeyboardManager.KeyboardType.DEFAULT
				: IKeyboardManager.KeyboardType.PHONE, enterType, password));
		field.actor.setExtListener(new ExtTextField.ExtListener() {
			@Override
			public void onKeyboardShown(ExtTextField actor, boolean show) {
				// Hiding the keyboard gives 0, the default layout.
				prepareForInput(show ? position : 0);
			}

			@Override
			public void onTextFieldChanged(ExtTextField actor) {
			}

			@Override
			public void onFinished(ExtTextField actor) {
			}
		});
		inputGroup.addActor(field);
		return field;
	}

	private void init() {
		final RalmevelApp app = RalmevelApp.getInstance();
		final RalmevelStage stage = getRalmevelStage();
		stage.setDragEnable(false);
		stage.setUseDefaultKeyDispatching(true);

		rootGroup = new BaseUIGroup(app.getAppSkin());
		// rootGroup frees the keyboard through the stage.
		rootGroup.setKeyboardManager(stage);
		stage.setMainRootGroup(rootGroup);
		rootGroup.setPosition(0, 0);

		narLogoImage = new Image(getRegion("narinterface", "NarLogo"));
		rootGroup.addActor(narLogoImage);

		headerLabel = new Label(tr("forgot_password"), UIUtils.headerLabelStyle);
		headerLabel.setAlignment(Align.center);
		rootGroup.addActor(headerLabel);

		inputGroup = new BackgroundGroup(getRegion("interface", "common_back_ground"));
		rootGroup.addActor(inputGroup);

		phoneNumberField = addField(1, IKeyboardManager.EnterType.NEXT, false);
		passwordField = addField(2, IKeyboardManager.EnterType.NEXT, true);
		confirmPasswordField = addField(3, IKeyboardManager.EnterType.DONE, true);

		// A null frame means the button draws only its highlight frame.
		backButton = new BorderedActor<Button>(new Button(tr("back"), UIUtils.labelStyle), null, app.getDrawablePatchDrawable("uiinterface", "InputRed"));
		backButton.actor.setActivatedListener(new Button.ButtonListener() {
			@Override
			public void onActivated(Button actor) {
				AbstractScreen.getKernel().previousScreen(true);
			}
		});
		rootGroup.addActor(backButton);

		sendButton = new BorderedActor<Button>(new Button(tr("send_sms"), UIUtils.redLabelStyle), null, app.getDrawablePatchDrawable("uiinterface", "InputRed"));
		sendButton.actor.setAlignment(Align.right);
		sendButton.actor.setActivatedListener(new Button.ButtonListener() {
			@Override
			public void onActivated(Button actor) {
				performSend();
			}
		});
		rootGroup.addActor(sendButton);

		// Only a tap on rootGroup itself, not on a field or button, drops the focus, hides the
		// keyboard and resets the layout.
		rootGroup.addListener(new BackgroundClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.setKeyboardFocus(null);
				Gdx.input.setOnscreenKeyboardVisible(false);
				prepareForInput(0);
			}
		});

		// Next runs phone, then password, then confirm; confirm has no next, so Enter there frees
		// the keyboard. Left and right link back and send.
		rootGroup.setupTransitions(phoneNumberField, null, passwordField, null, null, passwordField);
		rootGroup.setupTransitions(passwordField, phoneNumberField, confirmPasswordField, null, null, confirmPasswordField);
		rootGroup.setupTransitions(confirmPasswordField, passwordField, backButton, null, null, null);
		rootGroup.setupTransitions(backButton, confirmPasswordField, null, null, sendButton, null);
		rootGroup.setupTransitions(sendButton, confirmPasswordField, null, backButton, null, null);
		// Starts on the phone field, which marks its highlight frame.
		rootGroup.setDefaultHighlightedActor(phoneNumberField);

		updateTexts();
	}

	private void performSend() {
		final String phoneNumber = phoneNumberField.actor.getText();
		// Only emptiness is checked here.
		if (phoneNumber == null || phoneNumber.length() == 0) {
			RalmevelApp.getInstance().showMessage(tr("error", "empty_phone", "header"), tr("error", "empty_phone", "msg"));
			return;
		}

		final String password = passwordField.actor.getText();
		// StringUtils.equals counts two nulls as equal, so the null check below handles them.
		if (!StringUtils.equals(password, confirmPasswordField.actor.getText())) {
			RalmevelApp.getInstance().showMessage(tr("error", "password_mismatch", "header"), tr("error", "password_mismatch", "msg"));
			return;
		}

		// The same minimum length as on registration.
		if (password == null || password.length() < 5) {
			// For example, "abcd" fails and "abcde" passes.
			RalmevelApp.getInstance().showMessage(tr("error", "short_password", "header"), tr("error", "short_password", "msg"));
			return;
		}

		// The Logic captures the phone and password, so a resend repeats the same request.
		final SendSMSScreen.Logic smsLogic = new SendSMSScreen.Logic() {
			@Override
			public String getHeader() {
				return tr("forgot_password");
			}

			@Override
			public String getActionButtonText() {
				return tr("change_password");
			}

			@Override
			public void resendSmsCode() {
				// Resending makes a new attempt in requestCode, so the earlier request's answers
				// are dropped.
				requestCode(phoneNumber, password, this);
			}

			@Override
			public void performActionWithCode(String code) {
				// Binds to the attempt current when the code is sent, so a cancel or resend before
				// the answer drops it.
				final Object current = attempt;
				ApiFacade.api().confirmPasswordChange(phoneNumber, code, new Answer(current) {
					@Override
					void succeeded() {
						// The back stack is cleared first, so Back from LoginScreen cannot return
						// to the recovery screens.
						AbstractScreen.getKernel().clearBackStack();
						AbstractScreen.getKernel().showScreen(LoginScreen.class, true);
						RalmevelApp.getInstance().showMessage(tr("password_changed", "header"), tr("password_changed", "msg"));
					}
				});
			}

			@Override
			public void cancel() {
				// null matches no Answer, since each one holds a new non-null Object.
				attempt = null;
			}
		};
		requestCode(phoneNumber, password, smsLogic);
	}

	/**
	 * Asks the service for the password change, which sends the code, then shows SendSMSScreen.
	 */
	private void requestCode(String phoneNumber, String password, final SendSMSScreen.Logic smsLogic) {
		// A new identity token; answers are compared with it by ==.
		final Object current = new Object();
		attempt = current;
		ApiFacade.api().changePassword(phoneNumber, password, new Answer(current) {
			@Override
			void succeeded() {
				AbstractScreen.getKernel().showScreen(SendSMSScreen.class, true);
				AbstractScreen.getKernel().getScreen(SendSMSScreen.class).setLogic(smsLogic);
			}
		});
	}

	/**
	 * The answer to a request of one attempt, handled on the render thread while the attempt still counts.
	 */
	private abstract class Answer implements ApiFacade.Listener {
		private final Object requestAttempt;

		Answer(Object requestAttempt) {
			this.requestAttempt = requestAttempt;
		}

		abstract void succeeded();

		@Override
		public void onSuccess(JsonValue answer) {
			// The check runs on the render thread, where attempt is also changed.
			GdxUtils.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (requestAttempt == attempt) {
						succeeded();
					}
				}
			});
		}

		@Override
		public void onFailure(final Exception error) {
			GdxUtils.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (requestAttempt == attempt) {
						// The error's message is placed into the localized format.
						RalmevelApp.getInstance().showMessage(tr("errors", "other_error_cause", "title"),
								String.format(tr("errors", "other_error_cause", "msg"), error.getMessage()));
					}
				}
			});
		}
	}

	private void prepareForInput(int position) {
		this.inputPosition = position;
		layout();
	}

	@Override
	protected boolean restoreView() {
		// While the layout is lifted, this drops it back and returns true without calling super.
		if (inputPosition != 0) {
			prepareForInput(0);
			return true;
		}
		return super.restoreView();
	}

	@Override
	public void show() {
		super.show();
		// Rendering stays continuous while the screen is shown and is stopped in hide.
		RalmevelApp.getInstance().startContinuousRendering(this);
		// Texts are refreshed on each show so a language change takes effect.
		updateTexts();
	}

	@Override
	public void hide() {
		super.hide();
		RalmevelApp.getInstance().stopContinuousRendering(this);
	}

	private void updateTexts() {
		headerLabel.setText(tr("forgot_password"));
		phoneNumberField.actor.setMessageText(tr("phone_number") + " *");
		passwordField.actor.setMessageText(tr("new_password") + " *");
		confirmPasswordField.actor.setMessageText(tr("confirm_password") + " *");
		sendButton.actor.setText(tr("send_sms"));
		backButton.actor.setText(tr("back"));
	}

	/**
	 * The fields lie 0.1 of the height apart in the group; a lifted field moves the group up one step per
	 * position, 0.1 of the height in landscape and 0.05 in portrait. The logo and header hide meanwhile.
	 */
	private void layout() {
		final float w = Gdx.graphics.getWidth();
		final float h = Gdx.graphics.getHeight();
		final boolean portrait = RalmevelApp.getInstance().getOsInfo().getLayout().isVerticalOrientation();

		narLogoImage.setVisible(inputPosition == 0);
		headerLabel.setVisible(inputPosition == 0);

		// The logo is square: 12% of the width in portrait, 17.5% of the height in landscape.
		final float dim = portrait ? w * 0.12f : h * 0.175f;
		narLogoImage.setPosition(0.5f * w - dim / 2, 0.8f * h);
		narLogoImage.setSize(dim, dim);
		headerLabel.setPosition(0.1f * w, 0.7f * h);
		headerLabel.setSize(0.8f * w, 0.1f * h);

		final float left = portrait ? 0.1f * w : 0.3f * w;
		final float width = portrait ? 0.8f * w : 0.4f * w;
		// For example, with h 1000 at position 2, y is 550 in landscape and 450 in portrait.
		inputGroup.setPosition(left, (0.35f + (portrait ? 0.05f : 0.1f) * inputPosition) * h);
		inputGroup.setSize(width, 0.3f * h);

		// These y values are inside inputGroup, at 0.2h, 0.1h and 0 within its 0.3h height.
		phoneNumberField.setBounds(0, 0.2f * h, width, 0.075f * h);
		passwordField.setBounds(0, 0.1f * h, width, 0.075f * h);
		confirmPasswordField.setBounds(0, 0, width, 0.075f * h);

		// The buttons are in rootGroup's space, so they stay at the bottom when the group lifts;
		// each takes half the width.
		backButton.setBounds(left, 0.02f * h, width / 2, 0.075f * h);
		sendButton.setBounds(left + width / 2, 0.02f * h, width / 2, 0.075f * h);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// rootGroup fills the new size before layout reads the screen size.
		rootGroup.setPosition(0, 0);
		rootGroup.setSize(width, height);
		layout();
	}
}
