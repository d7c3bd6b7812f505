/*
 * Builds a registration form with fields for phone number, language, password and password
 * confirmation, plus a terms checkbox and back and send-SMS buttons. It checks the input, then
 * hands it to a RegistrationLogic that runs an SMS-code flow through SendSMSScreen. The
 * constructor runs init, which creates the actors, wires the listeners and focus links, then sets
 * the texts and runs layout. The shared state is inputPosition: keyboard callbacks set it through
 * prepareForInput, and both layout methods read it to move the input group up and to hide the logo
 * and header. The registrationLogic field stays set while an attempt is running and blocks a
 * second submit until cancel, an error, completion or the next show clears it.
 */
package com.ralmevel.cloud.ui.screen;

import com.galleza.localization.LocalizationFacade;
import com.galleza.localization.exception.ParseLocaleException;
import com.galleza.localization.impl.ILocalization;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralmevel.cloud.RalmevelApp;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.gui.actor.utils.GdxUtils;
import com.ralmevel.cloud.gui.keyboard.IKeyboardManager;
import com.ralmevel.cloud.gui.screen.BaseScreen;
import com.ralmevel.cloud.gui.stage.RalmevelStage;
import com.ralmevel.cloud.managers.logic.RegistrationLogic;
import com.ralmevel.cloud.ui.UIUtils;
import com.ralmevel.cloud.ui.actors.ActorWrapper;
import com.ralmevel.cloud.ui.actors.AgreeCheckBox;
import com.ralmevel.cloud.ui.actors.BackgroundClickListener;
import com.ralmevel.cloud.ui.actors.BackgroundGroup;
import com.ralmevel.cloud.ui.actors.BorderedActor;
import com.ralmevel.cloud.ui.actors.Button;
import com.ralmevel.cloud.ui.actors.ComboBox;
import com.ralmevel.cloud.ui.group.BaseUIGroup;
import com.ralmevel.cloud.utils.KeyboardObserver;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;

import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * Implements Observer so the localization facade can report language changes; the screen is
 * registered only between show and hide.
 */
public class RegisterScreen extends BaseScreen implements Observer {

	private Image narLogoImage;
	private Label headerLabel;
	private BackgroundGroup inputGroup;
	private BorderedActor<ExtTextField> phoneNumberField;
	
	private ComboBox<LocalizationUtil.LocalizationValue> langField;
	
	private BorderedActor<ExtTextField> passwordField;
	private BorderedActor<ExtTextField> confirmPasswordField;
	private ActorWrapper<AgreeCheckBox> agreeCheckBox;
	private BorderedActor<Button> registerButton;
	private BorderedActor<Button> backButton;

	/**
	 * Stays non-null while a registration attempt is running; performRegister returns at once
	 * while it is set, so repeated taps on the send button start nothing new.
	 */
	private RegistrationLogic registrationLogic;
	
	private BaseUIGroup rootGroup;
	/**
	 * Holds the language from the combo box, or the current language found at construction;
	 * performRegister refuses to submit while it is null and sends its file name with the
	 * registration.
	 */
	private ILocalization selectedLocalization;
	// Index of the input field the layout is shifted for; 0 means the default layout
	private int inputPosition = 0;
	
	private final LocalizationFacade localizationFacade = LocalizationFacade.defaultLocalizationFacade();
	private final LocalizationUtil localizationUtil = new LocalizationUtil(localizationFacade);
	
	/**
	 * Only the hide event does anything here: when the on-screen keyboard goes away, the form
	 * drops back to the resting layout at position 0.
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

	public RegisterScreen() {
		init();
		// Subscribes only after init has built every actor, because the hide callback reaches
		// layout, which positions those actors.
		getRalmevelStage().subscribe(keyboardObserver);
	}

	@Override
	public void dispose() {
		// Unsubscribes before the base dispose so the stage no longer calls back into this screen
		// once it has been disposed.
		getRalmevelStage().unsubscribe(keyboardObserver);
		super.dispose();
	}

	private void init() {
		final RalmevelApp app = RalmevelApp.getInstance();
		final RalmevelStage stage = getRalmevelStage();
		stage.setDragEnable(false);
		stage.setUseDefaultKeyDispatching(true);
		final Skin skin = app.getAppSkin();

		rootGroup = new BaseUIGroup(skin);
		rootGroup.setKeyboardManager(stage);
		getRalmevelStage().setMainRootGroup(rootGroup);
		rootGroup.setPosition(0, 0);

		narLogoImage = new Image(getRegion("narinterface", "NarLogo"));
		rootGroup.addActor(narLogoImage);

		headerLabel = new Label(tr("register_header"), UIUtils.headerLabelStyle);
		headerLabel.setAlignment(Align.center);
		rootGroup.addActor(headerLabel);

		inputGroup = new BackgroundGroup(getRegion("interface", "common_back_ground"));
		rootGroup.addActor(inputGroup);
		
		phoneNumberField = new BorderedActor<ExtTextField>(new ExtTextField("", UIUtils.textFieldStyle));
		phoneNumberField.actor.setMessageText(tr("phone_number"));
		phoneNumberField.actor.setFocusTraversal(false);
		// Asks for a phone keypad with a Next action key for the number field.
		phoneNumberField.actor.setKeyboardInfo(new IKeyboardManager.KeyboardInfo(IKeyboardManager.KeyboardType.PHONE, IKeyboardManager.EnterType.NEXT, false));
		phoneNumberField.actor.setExtListener(new ExtTextField.ExtListener() {
			@Override
			public void onKeyboardShown(ExtTextField actor, boolean show) {
				// While the keyboard is up, position 1 lifts the input group; in landscape the
				// group moves from 0.30h to 0.40h.
				if (show) {
					prepareForInput(1);
				} else {
					prepareForInput(0);
				}
			}

			@Override
			public void onFinished(ExtTextField actor) {
				prepareForInput(0);
			}

			@Override
			public void onTextFieldChanged(ExtTextField actor) {

			}
		});
		inputGroup.addActor(phoneNumberField);

		langField = new ComboBox<LocalizationUtil.LocalizationValue>(localizationUtil.getLocalizationNames(), UIUtils.labelStyle);
		final LocalizationUtil.LocalizationValue locale = localizationUtil.getCurrentLocalization();
		// If no current localization is found, nothing is preselected and selectedLocalization
		// stays null until the user picks a language.
		if (locale != null) {
			selectedLocalization = locale.localization;
			langField.textField.actor.setText(locale.localization.getName());
		}
		langField.setListener(new ComboBox.ComboBoxListener<LocalizationUtil.LocalizationValue>() {

			@Override
			public void onClick(ComboBox comboBox, int index, LocalizationUtil.LocalizationValue value) {
				try {
					// The selection is stored before setImpl runs, so if setImpl throws
					// ParseLocaleException, selectedLocalization already holds the new value while
					// the combo text keeps the old name.
					selectedLocalization = value.localization;
					localizationFacade.setImpl(value.localization);
					langField.textField.actor.setText(value.localization.getName());
				} catch (ParseLocaleException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void comboBoxDidShown(ComboBox<LocalizationUtil.LocalizationValue> comboBox) {
				// Hides the two password fields while the list is open and drops keyboard focus,
				// so no text field keeps receiving typed input behind the list.
				passwordField.setVisible(false);
				confirmPasswordField.setVisible(false);
				stage.setKeyboardFocus(null);
				stage.freeKeyboard();
			}

			@Override
			public void comboBoxDidHidden(ComboBox<LocalizationUtil.LocalizationValue> comboBox) {
				passwordField.setVisible(true);
				confirmPasswordField.setVisible(true);
			}
		});
		inputGroup.addActor(langField);

		passwordField = new BorderedActor<ExtTextField>(new ExtTextField("", UIUtils.textFieldStyle));
		passwordField.actor.setMessageText(tr("password"));
		passwordField.actor.setPasswordMode(true);
		passwordField.actor.setPasswordCharacter('*');
		passwordField.actor.setFocusTraversal(false);
		passwordField.actor.setKeyboardInfo(new IKeyboardManager.KeyboardInfo(IKeyboardManager.KeyboardType.DEFAULT, IKeyboardManager.EnterType.NEXT, true));
		passwordField.actor.setExtListener(new ExtTextField.ExtListener() {
			
			@Override
			public void onTextFieldChanged(ExtTextField actor) {
				
			}
			
			@Override
			public void onKeyboardShown(ExtTextField actor, boolean show) {
				// Only the show event moves the layout here, to position 3; finishing input jumps
				// to position 4, the offset used by the confirmation field.
				if (show) {
					prepareForInput(3);
				}
			}
			
			@Override
			public void onFinished(ExtTextField actor) {
				prepareForInput(4);
			}
		});
		inputGroup.addActor(passwordField);

		confirmPasswordField = new BorderedActor<ExtTextField>(new ExtTextField("", UIUtils.textFieldStyle));
		confirmPasswordField.actor.setMessageText("confirm_password");
		confirmPasswordField.actor.setPasswordMode(true);
		confirmPasswordField.actor.setPasswordCharacter('*');
		confirmPasswordField.actor.setFocusTraversal(false);
		confirmPasswordField.actor.setKeyboardInfo(new IKeyboardManager.KeyboardInfo(IKeyboardManager.KeyboardType.DEFAULT, IKeyboardManager.EnterType.NEXT, true));
		confirmPasswordField.actor.setExtListener(new ExtTextField.ExtListener() {
			
			@Override
			public void onTextFieldChanged(ExtTextField actor) {
				
			}
			
			@Override
			public void onKeyboardShown(ExtTextField actor, boolean show) {
				// Position 4 is the highest shift the form uses: in landscape the group bottom
				// goes to 0.30 + 0.1 * 4 = 0.70 of the height, in portrait to 0.50.
				if (show) {
					prepareForInput(4);
				} else {
					prepareForInput(0);
				}
			}
			
			@Override
			public void onFinished(ExtTextField actor) {
				
			}
		});
		inputGroup.addActor(confirmPasswordField);

		agreeCheckBox = new ActorWrapper<AgreeCheckBox>(new AgreeCheckBox(tr("agree_1"), UIUtils.checkBoxStyle));
		agreeCheckBox.setMargin(0f);
		agreeCheckBox.actor.setTermOfUseText(tr("agree_2"));
		// Tapping the terms label opens the external terms page and marks the event as handled.
		agreeCheckBox.actor.getTermOfUseLabel().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				RalmevelApp.getInstance().getOpenURLInterface().openURL("http://vendor.example/");
				event.handle();
			}
		});
		// Direct clicks on the checkbox are turned off, so it can only change through the dialog
		// below: Yes checks it, No unchecks it, and the read option opens the terms page and
		// leaves it as it was.
		agreeCheckBox.disableClick();
		agreeCheckBox.setListener(new ActorWrapper.WrapperListener() {

			@Override
			public void onActivated(ActorWrapper wrapper) {
				RalmevelApp.getInstance().showMessage(tr("accept_license", "title"), tr("accept_license", "description"), tr("accept_license", "yes"), tr("accept_license", "read_license"), tr("accept_license", "no"), new RalmevelApp.MessageBox.Listener() {
					
					@Override
					public void positiveTapped() {
						agreeCheckBox.actor.setChecked(true);
					}
					
					@Override
					public void neutralTapped() {
						RalmevelApp.getInstance().getOpenURLInterface().openURL("http://vendor.example/");
					}

					@Override
					public void negativeTapped() {
						agreeCheckBox.actor.setChecked(false);
					}
				});
			}
		});

		rootGroup.addActor(agreeCheckBox);

		backButton = new BorderedActor<Button>(new Button(tr("back"), UIUtils.labelStyle), null, app.getDrawablePatchDrawable("uiinterface", "InputRed"));
		backButton.actor.setActivatedListener(new Button.ButtonListener() {

			@Override
			public void onActivated(Button actor) {
				// Goes back to the previous screen, leaving any typed values in these fields.
				AbstractScreen.getKernel().previousScreen(true);
			}
		});
		rootGroup.addActor(backButton);

		registerButton = new BorderedActor<Button>(new Button(tr("send_sms"), UIUtils.redLabelStyle), null, app.getDrawablePatchDrawable("uiinterface", "InputRed"));
		registerButton.actor.setActivatedListener(new Button.ButtonListener() {

			@Override
			public void onActivated(Button actor) {
				performRegister();
			}
		});
		registerButton.actor.setAlignment(Align.right);
		rootGroup.addActor(registerButton);

		// Tapping empty background clears focus, hides the keyboard and the combo hints, and
		// resets the layout to position 0.
		rootGroup.addListener(new BackgroundClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.setKeyboardFocus(null);
				Gdx.input.setOnscreenKeyboardVisible(false);
				langField.hideHints();
				prepareForInput(0);
			}
		});

		// Read through the second and third arguments, the calls link the actors in form order:
		// phone, language, password, confirmation, checkbox, back, register; the first actor
		// highlighted is the phone field.
		rootGroup.setupTransitions(phoneNumberField, null, langField, null, null, null);
		rootGroup.setupTransitions(langField, phoneNumberField, passwordField, null, null, null);
		rootGroup.setupTransitions(passwordField, langField, confirmPasswordField, null, null, confirmPasswordField);
		rootGroup.setupTransitions(confirmPasswordField, passwordField, agreeCheckBox, null, null, null);
		rootGroup.setupTransitions(agreeCheckBox, confirmPasswordField, backButton, null, null, null);
		rootGroup.setupTransitions(backButton, agreeCheckBox, registerButton, null, registerButton, null);
		rootGroup.setupTransitions(registerButton, agreeCheckBox, null, backButton, null, null);
		rootGroup.setDefaultHighlightedActor(phoneNumberField);

		// updateTexts replaces the placeholder hints set above with translated ones ending in an
		// asterisk, and layout then sizes everything for the current window.
		updateTexts();
		layout();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its message and
	 * leaves registrationLogic null so the user can try again. With a password of "abcd" typed
	 * twice, the strings match but fail the length check (4 < 5); with "abcde" and "abcdf", the
	 * mismatch message appears first. StringUtils.equals counts two nulls as equal, so null
	 * passwords fall to the null check below.
	 */
	private void performRegister() {	
		if (registrationLogic != null) {
			return;
		}

		final String phoneNumber = phoneNumberField.actor.getText();
		if (phoneNumber == null || phoneNumber.length() == 0) {
			RalmevelApp.getInstance().showPopup(tr("error", "empty_phone", "header"), tr("error", "empty_phone", "msg"), 5);
			return;
		}
		
		final ILocalization localization = selectedLocalization;
		if (localization == null) {
			RalmevelApp.getInstance().showMessage(tr("error", "no_lang", "header"), tr("error", "no_lang", "msg"));
			return;
		}

		final String password = passwordField.actor.getText();
		final String confirmPassword = confirmPasswordField.actor.getText();
		if (!StringUtils.equals(password, confirmPassword)) {
			RalmevelApp.getInstance().showMessage(tr("error", "password_mismatch", "header"), tr("error", "password_mismatch", "msg"));
			return;	
		}

		if (password == null || password.length() < 5) {
			RalmevelApp.getInstance().showMessage(tr("error", "short_password", "header"), tr("error", "short_password", "msg"));
			return;
		}
		
		if (!agreeCheckBox.actor.isChecked()) {
			RalmevelApp.getInstance().showMessage(tr("error", "agree", "header"), tr("error", "agree", "msg"));
			return;
		}
		
		// The guard field is set before start, so any tap on the send button while the attempt
		// runs returns early.
		final RegistrationLogic registrationLogic = new RegistrationLogic();
		this.registrationLogic = registrationLogic;
		
		// Handed to SendSMSScreen. A resend resets the logic and starts it again with the phone
		// number, password and language file name captured here; cancel closes it and frees the
		// guard.
		final SendSMSScreen.Logic smsLogic = new SendSMSScreen.Logic() {
			@Override
			public String getHeader() {
				return tr("register_header");
			}

			@Override
			public String getActionButtonText() {
				return tr("register");
			}

			@Override
			public void resendSmsCode() {
				registrationLogic.reset();
				registrationLogic.start(phoneNumber, password, localization.getFileName());
			}

			@Override
			public void performActionWithCode(String code) {
				registrationLogic.continueWithCode(code);
			}
			
			@Override
			public void cancel() {
				registrationLogic.close();
				RegisterScreen.this.registrationLogic = null;
			}
		};
		
		// Each callback does its work inside a runnable passed to GdxUtils.postRunnable, so screen
		// changes and message boxes happen there rather than inside the logic's own callback.
		registrationLogic.setListener(new RegistrationLogic.Listener() {
			@Override
			public void gotoSmsCode(RegistrationLogic logic) {
				GdxUtils.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The SMS screen is shown first and then looked up, so setLogic is applied
						// to the same instance the kernel is now displaying.
						AbstractScreen.getKernel().showScreen(SendSMSScreen.class, true);
						final SendSMSScreen smsScreen = AbstractScreen.getKernel().getScreen(SendSMSScreen.class);
						smsScreen.setLogic(smsLogic);
					}
				});
			}
			
			@Override
			public void showError(RegistrationLogic logic, final String title, final String error) {
				GdxUtils.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Closing the logic and clearing the guard lets the user fix the input and
						// submit again after reading the error.
						registrationLogic.close();
						RegisterScreen.this.registrationLogic = null;
						RalmevelApp.getInstance().showMessage(title, error);
					}
				});
			}
			
			@Override
			public void completed(RegistrationLogic logic) {
				GdxUtils.postRunnable(new Runnable() {
					@Override
					public void run() {
						registrationLogic.close();
						RegisterScreen.this.registrationLogic = null;
						// Clears the back stack before showing the login screen, so navigating
						// back does not return to the finished registration form.
						AbstractScreen.getKernel().clearBackStack();
						AbstractScreen.getKernel().showScreen(LoginScreen.class, true);
						RalmevelApp.getInstance().showMessage(tr("completed", "header"), tr("completed", "msg"));
					}
				});
			}
		});
		
		registrationLogic.start(phoneNumber, password, localization.getFileName());
	}

	private void prepareForInput(int position) {
		// Stores the offset and lays out again at once; the offset is not animated.
		this.inputPosition = position;
		layout();
	}

	@Override
	protected boolean restoreView() {
		boolean done = false;
		if (inputPosition != 0) {
			prepareForInput(0);
			done = true;
		} else {
			done = super.restoreView();
		}
		return done;
	}

	@Override
	public void show() {
		super.show();
		// Closes and clears any attempt left from an earlier visit, so returning to this screen
		// allows a new submit.
		if (registrationLogic != null) {
			registrationLogic.close();
		}
		registrationLogic = null;

		// Continuous rendering is switched on for this screen here and switched off in hide.
		RalmevelApp.getInstance().startContinuousRendering(this);

		// The screen observes the facade only while it is visible, and updateTexts runs right away
		// to pick up any language change made while it was hidden.
		localizationFacade.addObserver(this);
		updateTexts();
	}

	@Override
	public void hide() {
		super.hide();
		RalmevelApp.getInstance().stopContinuousRendering(this);

		localizationFacade.deleteObserver(this);
	}

	/**
	 * Required fields get a trailing asterisk, so a translated "Password" is shown as "Password
	 * *"; the two checkbox texts get a leading space to separate them from the box and from each
	 * other.
	 */
	private void updateTexts() {
		headerLabel.setText(tr("register_header"));
		langField.textField.actor.setMessageText(tr("language"));
		phoneNumberField.actor.setMessageText(tr("phone_number") + " *");
		passwordField.actor.setMessageText(tr("password") + " *");
		confirmPasswordField.actor.setMessageText(tr("confirm_password") + " *");
		agreeCheckBox.actor.setText(" " + tr("agree_1"));
		agreeCheckBox.actor.setTermOfUseText(" " + tr("agree_2"));
		registerButton.actor.setText(tr("send_sms"));
		backButton.actor.setText(tr("back"));
	}

	private void layout() {
		// The choice of layout comes from the orientation the OS reports, not from comparing the
		// window's width and height.
		if (RalmevelApp.getInstance().getOsInfo().getLayout().isVerticalOrientation()) {
			layoutPortait();
		} else {
			layoutLandscape();
		}
	}
	
	private void layoutLandscape() {
		final float w = Gdx.graphics.getWidth();
		final float h = Gdx.graphics.getHeight();
		
		// Brings the language combo to the front among its siblings so its drop-down list is drawn
		// over the password fields added after it.
		langField.toFront();

		if (inputPosition == 0) {
			narLogoImage.setVisible(true);
			headerLabel.setVisible(true);
		} else {
			narLogoImage.setVisible(false);
			headerLabel.setVisible(false);
		}

		// The logo is a square 17.5% of the window height on each side, centred across the width
		// with its bottom edge at 80% of the height.
		final float dim = h * 0.175f;
		narLogoImage.setPosition(0.5f * w - dim / 2, 0.8f * h);
		narLogoImage.setSize(dim, dim);
		headerLabel.setPosition(0.1f * w, 0.7f * h);
		headerLabel.setSize(0.8f * w, 0.1f * h);
		
		final float inputBasePos = 0.30f;
		final float inputDelta = 0.1f;
		
		// The group rises by 10% of the height per step; at position 3 its bottom moves from 0.30h
		// to 0.60h.
		float inputPos = inputBasePos + inputDelta * inputPosition;

		inputGroup.setPosition(0.30f * w, inputPos * h);
		inputGroup.setSize(0.4f * w, 0.4f * h);

		// These positions are inside inputGroup; the top field covers 0.30h to 0.375h, within the
		// group's height of 0.4h.
		phoneNumberField.setPosition(0.0f, 0.30f * h);
		phoneNumberField.setSize(inputGroup.getWidth(), 0.075f * h);
		
		langField.setPosition(0.0f, 0.20f * h);
		langField.setSize(inputGroup.getWidth(), 0.075f * h);

		passwordField.setPosition(0.0f, 0.10f * h);
		passwordField.setSize(inputGroup.getWidth(), 0.075f * h);

		confirmPasswordField.setPosition(0.0f, 0.00f * h);
		confirmPasswordField.setSize(inputGroup.getWidth(), 0.075f * h);

		agreeCheckBox.setPosition(0.30f * w, 0.20f * h);
		agreeCheckBox.setSize(0.4f * w, 0.055f * h);

		final float buttonWidth = 0.4f * w;
		
		backButton.setPosition(0.30f * w, 0.02f * h);
		backButton.setSize(buttonWidth / 2, 0.1f * h);

		// Each button is 0.2w wide, so Back covers 0.30w to 0.50w and Send covers 0.50w to 0.70w
		// with no gap between them.
		registerButton.setPosition(w / 2, 0.02f * h);
		registerButton.setSize(buttonWidth / 2, 0.1f * h);
	}
	
	private void layoutPortait() {
		final float w = Gdx.graphics.getWidth();
		final float h = Gdx.graphics.getHeight();
		
		langField.toFront();

		if (inputPosition == 0) {
			narLogoImage.setVisible(true);
			headerLabel.setVisible(true);
		} else {
			narLogoImage.setVisible(false);
			headerLabel.setVisible(false);
		}

		// In portrait the logo is sized from the width, 12% of it, so it stays small on a tall,
		// narrow screen.
		final float dim = w * 0.12f;
		narLogoImage.setPosition(0.5f * w - dim / 2, 0.8f * h);
		narLogoImage.setSize(dim, dim);
		headerLabel.setPosition(0.1f * w, 0.7f * h);
		headerLabel.setSize(0.8f * w, 0.1f * h);
		
		final float inputBasePos = 0.30f;
		// Half the landscape step, so in portrait position 4 moves the group bottom to 0.30 + 0.05
		// * 4 = 0.50 of the height.
		final float inputDelta = 0.05f;
		
		float inputPos = inputBasePos + inputDelta * inputPosition;

		inputGroup.setPosition(0.00f * w, inputPos * h);
		inputGroup.setSize(w, 0.4f * h);

		phoneNumberField.setPosition(0.10f * w, 0.30f * h);
		phoneNumberField.setSize(0.8f * w, 0.075f * h);
		
		langField.setPosition(0.10f * w, 0.20f * h);
		langField.setSize(0.8f * w, 0.075f * h);

		passwordField.setPosition(0.10f * w, 0.10f * h);
		passwordField.setSize(0.8f * w, 0.075f * h);

		confirmPasswordField.setPosition(0.10f * w, 0.00f * h);
		confirmPasswordField.setSize(0.8f * w, 0.075f * h);

		agreeCheckBox.setPosition(0.10f * w, 0.20f * h);
		agreeCheckBox.setSize(0.8f * w, 0.055f * h);

		// The result is 0.3w: Back covers 0.10w to 0.40w, Send covers 0.60w to 0.90w, and together
		// they span the same 0.8w as the fields above.
		final float buttonWidth = 0.5f * w - 0.2f * w;
		
		backButton.setPosition(0.10f * w, 0.02f * h);
		backButton.setSize(buttonWidth, 0.075f * h);

		registerButton.setPosition(0.10f * w + 0.5f * w, 0.02f * h);
		registerButton.setSize(buttonWidth, 0.075f * h);
	}

	@Override
	public void update(Observable observable, Object param) {
		// Reacts only to notices from this screen's own facade and ignores any other Observable.
		if (observable == localizationFacade) {
			updateTexts();
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Resizes the root group to the new window before layout, which reads the window size from
		// Gdx.graphics.
		rootGroup.setPosition(0, 0);
		rootGroup.setSize(width, height);
		layout();
	}
}
