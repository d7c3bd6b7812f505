/*
 * Shows the SMS-code entry screen: a logo, a header, a code field and resend button inside a
 * framed input group, and back and action buttons along the bottom. The constructor builds every
 * actor once, and resize and each keyboard change call layout, which places them by orientation
 * and by the inputAtTop flag that lifts the input group while the keyboard is up. Keyboard events
 * reach onKeyboardShown both from the stage subscription and from the field's own listener. What
 * the buttons do is delegated to a Logic given through setLogic; until then the buttons skip their
 * Logic calls.
 */
package com.ralmevel.cloud.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.ralmevel.cloud.RalmevelApp;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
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

import ua.com.integer.dde.res.screen.AbstractScreen;

public class SendSMSScreen extends BaseScreen {

	/**
	 * Root of the screen's actor tree, installed as the stage's main root group; the logo, header
	 * and bottom buttons sit on it directly and the input group nests under it.
	 */
	private BaseUIGroup rootGroup;
	
	private Image narLogoImage;
	
	/**
	 * Holds the code field and the resend button, whose positions in the layout methods are
	 * relative to this group, so moving the group lifts both together.
	 */
	private BackgroundGroup inputGroup;
	
	private Label headerLabel;
	private BorderedActor<ExtTextField> smsCodeField;
	private BorderedActor<Button> resendSMSButton;
	private BorderedActor<Button> backButton;
	private BorderedActor<Button> registerButton;

	/**
	 * Stays null until setLogic is called; the button handlers, updateTexts and performAction each
	 * check for null before using it.
	 */
	private Logic logic;

	public SendSMSScreen() {
		super();
		init();
		
    	// keyboardObserver is an instance field initializer, so it is already assigned when the
    	// constructor body runs; dispose removes this same subscription.
    	getRalmevelStage().subscribe(keyboardObserver);
    	
	}
	
	public void dispose() {
		// Removes the subscription made in the constructor so the stage no longer calls back into
		// this screen.
		getRalmevelStage().unsubscribe(keyboardObserver);
		super.dispose();
	}
	
	/**
	 * Single entry for keyboard visibility from both the stage subscription and the code field's
	 * listener; if both fire for one change, the second call only repeats the same layout.
	 */
	private void onKeyboardShown(boolean shown) {
    	if (shown) {
    		moveInputToTop();
    	} else {
    		restoreInputView();
    	}		
	}
	
	private void init() {
		final RalmevelApp app = RalmevelApp.getInstance();
		final RalmevelStage stage = getRalmevelStage();
		
        stage.setDragEnable(false);
        stage.setUseDefaultKeyDispatching(true); 


		Skin appSkin = app.getAppSkin();
		
		rootGroup = new BaseUIGroup(appSkin);
		rootGroup.setKeyboardManager(stage);
		getRalmevelStage().setMainRootGroup(rootGroup);

		rootGroup.setPosition(0, 0);
		
		narLogoImage = new Image(getRegion("narinterface", "NarLogo"));
		rootGroup.addActor(narLogoImage);
		
        inputGroup = new BackgroundGroup(getRegion("interface", "common_back_ground"));
        rootGroup.addActor(inputGroup);
        
		headerLabel = new Label(tr("register"), UIUtils.headerLabelStyle);
		headerLabel.setAlignment(Align.center);
		rootGroup.addActor(headerLabel);

		// Starts empty with the translated sms_code text as its placeholder; performAction reads
		// whatever is typed here.
		smsCodeField =  new BorderedActor<ExtTextField>(new ExtTextField("", UIUtils.textFieldStyle));		
		smsCodeField.actor.setAlignment(Align.left);
		smsCodeField.actor.setMessageText(tr("sms_code"));
		smsCodeField.actor.setFocusTraversal(false);
		// The keyboard gets a DONE enter key, and onFinished below sends that submission to
		// performAction, the same path as the action button.
		smsCodeField.actor.setKeyboardInfo(new IKeyboardManager.KeyboardInfo(IKeyboardManager.KeyboardType.DEFAULT,
				IKeyboardManager.EnterType.DONE, false));
		smsCodeField.actor.setExtListener(new ExtTextField.ExtListener() {
			@Override
			public void onKeyboardShown(ExtTextField field, boolean shown) {
				SendSMSScreen.this.onKeyboardShown(shown);
			}
			
			@Override
			public void onTextFieldChanged(ExtTextField textField) {
				// do nothing
			}

			@Override
			public void onFinished(ExtTextField textField) {
				performAction();
			}
		});
		inputGroup.addActor(smsCodeField);

		resendSMSButton = new BorderedActor<Button>(new Button(tr("resend"), UIUtils.labelStyle),
				null, app.getDrawablePatchDrawable("uiinterface", "InputRed"));
		resendSMSButton.actor.setAlignment(Align.center);
		resendSMSButton.actor.setActivatedListener(new Button.ButtonListener() {
			@Override
			public void onActivated(Button actor) {
				// Without a Logic the resend press is ignored.
				if (SendSMSScreen.this.logic != null) {
					SendSMSScreen.this.logic.resendSmsCode();
				}
			}
		});
		inputGroup.addActor(resendSMSButton);				
		
		backButton = new BorderedActor<Button>(new Button(tr("back"), UIUtils.labelStyle),
				null,app.getDrawablePatchDrawable("uiinterface", "InputRed"));
		backButton.actor.setAlignment(Align.left);
		backButton.actor.setActivatedListener(new Button.ButtonListener() {
			
			@Override
			public void onActivated(Button button) {
				if (SendSMSScreen.this.logic != null) {
					SendSMSScreen.this.logic.cancel();
				}
				// Goes back whether or not a Logic is set; cancel runs first so the Logic is told
				// before the screen changes.
				AbstractScreen.getKernel().previousScreen(true);
			}
		});
		rootGroup.addActor(backButton);

		registerButton = new BorderedActor<Button>(new Button(tr("register"), UIUtils.redLabelStyle),
				null,app.getDrawablePatchDrawable("uiinterface", "InputRed"));
		registerButton.actor.setAlignment(Align.right);
		registerButton.actor.setActivatedListener(new Button.ButtonListener() {
			
			@Override
			public void onActivated(Button button) {
				restoreInputView();
				performAction();
			}
		});
		rootGroup.addActor(registerButton);
		
		// A tap on the background drops keyboard focus, hides the on-screen keyboard and lowers
		// the input group, so the layout does not wait for a hide event.
		rootGroup.addListener(new BackgroundClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.setKeyboardFocus(null);
				Gdx.input.setOnscreenKeyboardVisible(false);
				restoreInputView();
			}
		});
		
		// Links the four controls for highlight navigation, with the code field as the default
		// highlighted actor.
		rootGroup.setupTransitions(smsCodeField, null, resendSMSButton, null, null, null);
		rootGroup.setupTransitions(resendSMSButton, smsCodeField, backButton, null, null, null);
		rootGroup.setupTransitions(backButton, resendSMSButton, registerButton, null, registerButton, null);
		rootGroup.setupTransitions(registerButton, resendSMSButton, null, backButton, null, null);

		rootGroup.setDefaultHighlightedActor(smsCodeField);		
	}
	
	/**
	 * Called on every show so translations are read again; the header and action text come from
	 * the Logic when one is set and fall back to the register text otherwise.
	 */
	private void updateTexts() {
		smsCodeField.actor.setMessageText(tr("sms_code"));
		resendSMSButton.actor.setText(tr("resend"));
		backButton.actor.setText(tr("back"));
		if (logic != null) {
			headerLabel.setText(logic.getHeader());
			registerButton.actor.setText(logic.getActionButtonText());
		} else {
			headerLabel.setText(tr("register"));
			registerButton.actor.setText(tr("register"));
		}		
		
	}
	
	/**
	 * Hides the keyboard and lowers the input before reading the field. A null or empty code shows
	 * the translated empty_code error instead of calling the Logic, and a non-empty code with no
	 * Logic set does nothing. Whitespace is not trimmed, so a code of only spaces is passed on.
	 */
	private void performAction() {
		restoreInputView();
		Gdx.input.setOnscreenKeyboardVisible(false);
		String code = smsCodeField.actor.getText();
		if (code != null && code.length() != 0) {
			if (logic != null) {
				logic.performActionWithCode(code);
			}
		} else {
			RalmevelApp.getInstance().showMessage(tr("error", "empty_code", "header"), tr("error", "empty_code", "msg"));			
		}
	}
	
	/**
	 * True while the input group is lifted above the keyboard; set only through moveInputToTop and
	 * restoreInputView, each of which lays the screen out again at once.
	 */
	private boolean inputAtTop = false;
	
	private void moveInputToTop() {
		inputAtTop = true;
		layout();
	}
	
	private void restoreInputView() {
		inputAtTop = false;
		layout();
	}

	/**
	 * Returns true when this call used the request to lower a lifted input, so a lifted input is
	 * lowered before the base screen's own restore is tried.
	 */
	protected boolean restoreView() {
		boolean restored = false;
		if (inputAtTop) {
			restoreInputView();
			restored = true;
		} else {
			restored = super.restoreView();
		}
		return restored;
	}

	private void layout() {
		// Orientation comes from the OS layout info, not from comparing the window's width and
		// height.
		if (RalmevelApp.getInstance().getOsInfo().getLayout().isVerticalOrientation()) {
			layoutPortait();
		} else {
			layoutLandscape();
		}
	}
	
	/**
	 * For a 1080 by 1920 window the logo is 216 square at (432, 1344) and the input group is 864
	 * by 324 at (108, 672), rising to y 1152 when lifted.
	 */
	private void layoutPortait() {
		final float screenWidth = Gdx.graphics.getWidth();
		final float screenHeight = Gdx.graphics.getHeight();

		// When lifted, the group's band from 0.60 to about 0.77 of the height would cover the
		// header at 0.58 to 0.68 and reach the logo at 0.70, so both are hidden.
		if (inputAtTop) {
			narLogoImage.setVisible(false);
			headerLabel.setVisible(false);
		} else {
			narLogoImage.setVisible(true);
			headerLabel.setVisible(true);
		}

		final float narLogoSideSize = screenWidth * 0.2f;
		narLogoImage.setPosition(0.5f * screenWidth - narLogoSideSize / 2,
				0.7f * screenHeight);
		narLogoImage.setSize(narLogoSideSize, narLogoSideSize);
		
		headerLabel.setPosition(screenWidth * 0.1f, screenHeight * 0.58f);
		headerLabel.setSize(screenWidth * 0.8f, screenHeight * 0.1f);
		
		if (inputAtTop) {
			inputGroup.setPosition(screenWidth * 0.1f, screenHeight * 0.60f);
			inputGroup.setSize(screenWidth * 0.8f, screenHeight * 0.168750f);
		} else {
			inputGroup.setPosition(screenWidth * 0.1f, screenHeight * 0.35f);
			inputGroup.setSize(screenWidth * 0.8f, screenHeight * 0.168750f);
		}
		
		// Child coordinates are relative to inputGroup but their heights use the full screen
		// height: the resend button fills 0 to 0.075 and the field 0.09375 to 0.16875, exactly the
		// group's height, with a 0.01875 gap between.
		resendSMSButton.setPosition(0f, 0f);
		resendSMSButton.setSize(inputGroup.getWidth(), screenHeight * 0.075f);

		smsCodeField.setPosition(0f, screenHeight * 0.09375f);
		smsCodeField.setSize(inputGroup.getWidth(), screenHeight * 0.075f);
		
		// Each bottom button is half of the 0.8 group width; back starts at 0.1 and register at
		// 0.5 of the width, so they meet at the centre and end at 0.9, flush with the input group.
		final float groupWidth = screenWidth * 0.8f;
		backButton.setPosition(screenWidth * 0.10f, screenHeight * 0.02f);
		backButton.setSize(groupWidth / 2, screenHeight * 0.075f);

		registerButton.setPosition(screenWidth / 2, screenHeight * 0.02f);
		registerButton.setSize(groupWidth / 2, screenHeight * 0.075f);
	}
	
	/**
	 * Same structure as portrait with a narrower column: for a 1920 by 1080 window the input group
	 * is 768 wide at x 576, resting at y 270 or lifted to y 648, and the logo is 192 square at y
	 * 648.
	 */
	private void layoutLandscape() {
		
		final float screenWidth = Gdx.graphics.getWidth();
		final float screenHeight = Gdx.graphics.getHeight();
		
		if (inputAtTop) {
			narLogoImage.setVisible(false);
			headerLabel.setVisible(false);
		} else {
			narLogoImage.setVisible(true);
			headerLabel.setVisible(true);
		}		

		final float narLogoSideSize = screenWidth * 0.1f;
		narLogoImage.setPosition(0.5f * screenWidth - narLogoSideSize / 2,
				0.6f * screenHeight);
		narLogoImage.setSize(narLogoSideSize, narLogoSideSize);
		
		headerLabel.setPosition(screenWidth * 0.1f, screenHeight * 0.525f);
		headerLabel.setSize(screenWidth * 0.8f, screenHeight * 0.05f);
		
		if (inputAtTop) {
			inputGroup.setPosition(screenWidth * 0.30f, screenHeight * 0.60f);
			inputGroup.setSize(screenWidth * 0.4f, screenHeight * 0.168750f);
		} else {
			inputGroup.setPosition(screenWidth * 0.30f, screenHeight * 0.25f);
			inputGroup.setSize(screenWidth * 0.4f, screenHeight * 0.168750f);
		}
		
		resendSMSButton.setPosition(0f, 0f);
		resendSMSButton.setSize(inputGroup.getWidth(), screenHeight * 0.075f);

		smsCodeField.setPosition(0f, screenHeight * 0.093750f);
		smsCodeField.setSize(inputGroup.getWidth(), screenHeight * 0.075f);
		
		// Half of the 0.4 column each: back spans 0.3 to 0.5 and register 0.5 to 0.7 of the width,
		// matching the input group's edges.
		final float groupWidth = screenWidth * 0.4f;
		backButton.setPosition(screenWidth * 0.30f, screenHeight * 0.02f);
		backButton.setSize(groupWidth / 2, screenHeight * 0.075f);

		registerButton.setPosition(screenWidth / 2, screenHeight * 0.02f);
		registerButton.setSize(groupWidth / 2, screenHeight * 0.075f);		
	}
	
	
	/**
	 * Continuous rendering starts here and stops in hide, so the two stay paired for each show;
	 * texts are refreshed after the base show runs.
	 */
	@Override
	public void show() {
		super.show();
		RalmevelApp.getInstance().startContinuousRendering(this);
		updateTexts();
	}
	
	@Override
	public void hide() {
		super.hide();
		RalmevelApp.getInstance().stopContinuousRendering(this);
	}
	
	@Override
	public void resize(int new_width, int new_height) {
		super.resize(new_width, new_height);
		// The root group is resized to the new window before layout, which reads Gdx.graphics for
		// its own sizes.
		rootGroup.setPosition(0, 0);
		rootGroup.setSize(new_width, new_height);  
		layout();
	}		

	/**
	 * Held in a field so the same instance can be passed to subscribe and later to unsubscribe; it
	 * maps shown and hidden onto onKeyboardShown.
	 */
	private final KeyboardObserver.Listener keyboardObserver = new KeyboardObserver.Listener() {

		@Override
		public void keyboardShown() {
			SendSMSScreen.this.onKeyboardShown(true);
		}

		@Override
		public void keyboardHidden() {
			SendSMSScreen.this.onKeyboardShown(false);
		}
	};
	
	/**
	 * Supplies the header and action-button text and handles the code, resend and cancel actions;
	 * the screen calls it only from UI events, show and setLogic.
	 */
	public interface Logic {
		void performActionWithCode(String code);
		void resendSmsCode();
		String getHeader();
		String getActionButtonText();		
		void cancel();
	}
	
	public Logic getLogic() {
		return logic;
	}
	
	/**
	 * Applies the Logic's header and action text at once, so it expects a non-null Logic; show
	 * refreshes these texts again through updateTexts.
	 */
	public void setLogic(Logic logic) {
		this.logic = logic;
		headerLabel.setText(logic.getHeader());
		registerButton.actor.setText(logic.getActionButtonText());		
	}
	
	@Override
	public boolean onBackButton() {
		// The logic is cancelled before the base screen goes back, not when the press only lowers the
		// lifted input.
		if (logic != null && !inputAtTop) {
			logic.cancel();
		}
		return super.onBackButton();
	}
}
