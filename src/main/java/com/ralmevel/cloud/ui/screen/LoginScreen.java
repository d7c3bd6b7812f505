/*
 * Shows the login form, collects a phone number and a password, and starts sign-in. init builds
 * every actor into one root group that is handed to the stage. layout places the actors for the
 * device orientation. The inputAtTop flag, switched by keyboard events, raises the input block and
 * hides the header while the keyboard is up. startLogin checks the fields, clears any earlier
 * session, and runs the auth request. On success it moves to InitScreen; on failure it shows a
 * translated error. The screen observes the default LocalizationFacade and refreshes its texts
 * when that facade notifies it.
 */
package com.ralmevel.cloud.ui.screen;

import com.galleza.localization.LocalizationFacade;
import com.galleza.localization.exception.ParseLocaleException;
import com.galleza.localization.impl.ILocalization;
import com.galleza.ralmevel.api.ApiFacade;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralmevel.cloud.RalmevelApp;
import com.ralmevel.cloud.auth.AuthRequestsManager;
import com.ralmevel.cloud.auth.SimpleAuthRequestListener;
import com.ralmevel.cloud.gui.actor.ext.ExtTextField;
import com.ralmevel.cloud.gui.actor.utils.GdxUtils;
import com.ralmevel.cloud.gui.keyboard.IKeyboardManager;
import com.ralmevel.cloud.gui.screen.BaseScreen;
import com.ralmevel.cloud.gui.screen.InitScreen;
import com.ralmevel.cloud.gui.stage.RalmevelStage;
import com.ralmevel.cloud.ui.UIUtils;
import com.ralmevel.cloud.ui.actors.ActorWrapper;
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

public class LoginScreen extends BaseScreen implements Observer {
    private static final String TAG = LoginScreen.class.getSimpleName();

    /**
     * Holds only loginField and passwordField, so their positions in the layout methods are
     * relative to this group rather than to the screen.
     */
    private BackgroundGroup inputGroup;
    private BorderedActor<ExtTextField> loginField;
    private BorderedActor<ExtTextField> passwordField;
    private ComboBox<LocalizationUtil.LocalizationValue> langField;
    private ILocalization selectedLocalization;
    private BorderedActor<Button> forgotPasswordButton;
    private BorderedActor<Button> registerButton;
    private BorderedActor<Button> loginButton;
    private Image narLogoImage;
    private Label loginLabel;

    private BaseUIGroup rootGroup;

    /**
     * Blocks a second login while one is pending. It is set only after validation passes and is
     * cleared inside the posted runnable on both success and failure.
     */
    private boolean loginProcessing = false;

    /**
     * True while the on-screen keyboard is up. Both layout methods read it to raise inputGroup and
     * to hide the logo and header label.
     */
    private boolean inputAtTop = false;

    private ActorWrapper<Image> backButton;

    /**
     * When true, show() skips the form and opens InitScreen if the data manager already reports a
     * logged-in user.
     */
    private boolean isStartScreen = true;

    private final LocalizationFacade localizationFacade = LocalizationFacade.defaultLocalizationFacade();

    private final LocalizationUtil localizationUtil = new LocalizationUtil(localizationFacade);

    /**
     * The same instance is passed to subscribe and to unsubscribe, which lets dispose remove
     * exactly what the constructor added.
     */
    private final KeyboardObserver.Listener keyboardObserver = new KeyboardObserver.Listener() {
        @Override
        public void keyboardShown() {
            onKeyboardShown(true);
        }

        @Override
        public void keyboardHidden() {
            onKeyboardShown(false);
        }
    };

    /**
     * init runs before either subscription, so every actor that layout and updateTexts touch
     * exists before a keyboard or localization event can arrive.
     */
    public LoginScreen() {
        init();
        getRalmevelStage().subscribe(keyboardObserver);
        localizationFacade.addObserver(this);
    }

    /**
     * Both subscriptions are removed before super.dispose, so no keyboard or locale callback
     * reaches this screen after disposal.
     */
    @Override
    public void dispose() {
        getRalmevelStage().unsubscribe(keyboardObserver);
        localizationFacade.deleteObserver(this);
        super.dispose();
    }

    /**
     * Called from the stage keyboard listener and from both text fields' listeners. Each call
     * triggers a full relayout, even when the state does not change.
     */
    private void onKeyboardShown(boolean visible) {
        if (visible) {
            moveInputToTop();
        } else {
            restoreInputView();
        }
    }

    /**
     * Builds every actor, then calls layout. layout reads all of these fields, so it must not run
     * before this method finishes.
     */
    private void init() {
        RalmevelApp app = RalmevelApp.getInstance();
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

        loginLabel = new Label(tr("login_header"), UIUtils.headerLabelStyle);
        loginLabel.setAlignment(Align.center);
        rootGroup.addActor(loginLabel);


        inputGroup = new BackgroundGroup(getRegion("interface", "common_back_ground"));
        rootGroup.addActor(inputGroup);

        // The phone field asks for a PHONE keyboard whose enter key means NEXT. Only the password
        // field acts on finishing input.
        loginField = new BorderedActor<>(new ExtTextField("", UIUtils.textFieldStyle));
        loginField.actor.setFocusTraversal(false);
        loginField.actor.setMessageText(tr("phone_number"));
        loginField.actor.setKeyboardInfo(new IKeyboardManager.KeyboardInfo(IKeyboardManager.KeyboardType.PHONE, IKeyboardManager.EnterType.NEXT, false));
        loginField.actor.setExtListener(new ExtTextField.ExtListener() {
            @Override
            public void onKeyboardShown(ExtTextField textField, boolean visible) {
                LoginScreen.this.onKeyboardShown(visible);
            }

            @Override
            public void onTextFieldChanged(ExtTextField textField) {

            }

            @Override
            public void onFinished(ExtTextField textField) {

            }
        });
        inputGroup.addActor(loginField);

        passwordField = new BorderedActor<>(new ExtTextField("", UIUtils.textFieldStyle));
        passwordField.actor.setMessageText(tr("password"));
        passwordField.actor.setFocusTraversal(false);
        passwordField.actor.setPasswordMode(true);
        passwordField.actor.setPasswordCharacter('*');
        passwordField.actor.setExtListener(new ExtTextField.ExtListener() {
            @Override
            public void onKeyboardShown(ExtTextField textField, boolean visible) {
                LoginScreen.this.onKeyboardShown(visible);
            }

            @Override
            public void onTextFieldChanged(ExtTextField textField) {

            }

            @Override
            public void onFinished(ExtTextField textField) {
                // Checks the raw text, so a phone number holding only spaces passes here and then
                // gets the empty-field message from startLogin.
                if (!StringUtils.isEmpty(loginField.actor.getText()) && !StringUtils.isEmpty(passwordField.actor.getText()))
                    startLogin();
            }

        });

        // DONE on this keyboard leads to onFinished above, which can start the login without a
        // button press.
        passwordField.actor.setKeyboardInfo(new IKeyboardManager.KeyboardInfo(IKeyboardManager.KeyboardType.DEFAULT, IKeyboardManager.EnterType.DONE, true));
        inputGroup.addActor(passwordField);

        // The current localization is preselected. If getCurrentLocalization returns null, the box
        // text stays empty and only the "language" hint set by updateTexts shows.
        langField = new ComboBox<>(localizationUtil.getLocalizationNames(), UIUtils.labelStyle);
        LocalizationUtil.LocalizationValue localizationValue = localizationUtil.getCurrentLocalization();

        if (localizationValue != null) {
            selectedLocalization = localizationValue.localization;
            langField.textField.actor.setText(localizationValue.localization.getName());
        }

        langField.setListener(new ComboBox.ComboBoxListener<LocalizationUtil.LocalizationValue>() {
            @Override
            public void comboBoxDidShown(ComboBox<LocalizationUtil.LocalizationValue> comboBox) {
                // While the list is open, the three buttons are hidden and keyboard focus is
                // dropped. comboBoxDidHidden makes the buttons visible again.
                forgotPasswordButton.setVisible(false);
                registerButton.setVisible(false);
                loginButton.setVisible(false);
                stage.setKeyboardFocus(null);
                stage.freeKeyboard();
            }

            @Override
            public void comboBoxDidHidden(ComboBox<LocalizationUtil.LocalizationValue> comboBox) {
                forgotPasswordButton.setVisible(true);
                registerButton.setVisible(true);
                loginButton.setVisible(true);
            }

            @Override
            public void onClick(ComboBox comboBox, int selectedIndex, LocalizationUtil.LocalizationValue selectedId) {
                // selectedLocalization is assigned before setImpl. If setImpl throws
                // ParseLocaleException, the field keeps the new choice, the combo text stays
                // unchanged, and only a stack trace is printed.
                try {
                    selectedLocalization = selectedId.localization;
                    localizationFacade.setImpl(selectedId.localization);
                    langField.textField.actor.setText(selectedId.localization.getName());
                } catch (ParseLocaleException e) {
                    e.printStackTrace();
                }
            }
        });

        rootGroup.addActor(langField);

        // All three buttons share the InputRed patch drawable. Only their label style and
        // alignment differ.
        forgotPasswordButton = new BorderedActor<>(new Button(tr("forgot_password"), UIUtils.labelStyle), null,
                RalmevelApp.getInstance().getDrawablePatchDrawable("uiinterface", "InputRed"));
        forgotPasswordButton.actor.setAlignment(Align.center);
        forgotPasswordButton.actor.setActivatedListener(new Button.ButtonListener() {
            @Override
            public void onActivated(Button button) {
                AbstractScreen.getKernel().showScreen(ForgotPasswordScreen.class, true);
            }
        });
        rootGroup.addActor(forgotPasswordButton);

        registerButton = new BorderedActor<>(new Button(tr("register"), UIUtils.labelStyle), null,
                RalmevelApp.getInstance().getDrawablePatchDrawable("uiinterface", "InputRed"));
        registerButton.actor.setAlignment(Align.left);
        registerButton.actor.setActivatedListener(new Button.ButtonListener() {
            @Override
            public void onActivated(Button button) {
                AbstractScreen.getKernel().showScreen(RegisterScreen.class, true);
            }
        });
        rootGroup.addActor(registerButton);

        loginButton = new BorderedActor<>(new Button(tr("login"), UIUtils.redLabelStyle), null,
                RalmevelApp.getInstance().getDrawablePatchDrawable("uiinterface", "InputRed"));
        loginButton.actor.setAlignment(Align.right);
        loginButton.actor.setActivatedListener(new Button.ButtonListener() {
            @Override
            public void onActivated(Button button) {
                // Lowers the raised input block before validating, so any error message appears
                // over the normal layout.
                restoreInputView();
                startLogin();
            }
        });
        rootGroup.addActor(loginButton);

        // Hidden by default. setShowBackButton makes it visible, and startLogin hides it again.
        backButton = new ActorWrapper<>(new Image(getRegion("narinterface", "Back")));
        backButton.setMargin(0.25f);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Releases the keyboard before leaving, so the keyboard does not stay open over
                // the previous screen.
                stage.freeKeyboard();
                getKernel().previousScreen(true);
            }
        });

        backButton.setVisible(false);

        rootGroup.addActor(backButton);

        // A tap on empty background clears focus, hides the keyboard, closes the language hints,
        // and lowers the input block.
        rootGroup.addListener(new BackgroundClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                stage.setKeyboardFocus(null);
                Gdx.input.setOnscreenKeyboardVisible(false);
                langField.hideHints();
                restoreInputView();
            }
        });

        // Each call links the first actor to the neighbours passed in the other slots, and null
        // leaves a slot empty. Together the calls chain back button, phone, password,
        // forgot-password, register and login.
        rootGroup.setupTransitions(backButton, null, loginField, loginField, null, null);
        rootGroup.setupTransitions(loginField, backButton, passwordField, null, null, passwordField);
        rootGroup.setupTransitions(passwordField, loginField, forgotPasswordButton, null, null, null);
        rootGroup.setupTransitions(forgotPasswordButton, passwordField, registerButton, null, null, null);
        rootGroup.setupTransitions(registerButton, forgotPasswordButton, loginButton, null, loginButton, null);
        rootGroup.setupTransitions(loginButton, forgotPasswordButton, null, registerButton, null, null);
        rootGroup.setDefaultHighlightedActor(loginField);

        // Uses the current Gdx.graphics size. resize repeats the layout with the real window size.
        layout();
    }

    @Override
    public void show() {
        super.show();
        RalmevelApp.getInstance().startContinuousRendering(this);
        rootGroup.setVisible(false);
        GdxUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (RalmevelApp.getDataManager().isLogged() && isStartScreen()) {
                    AbstractScreen.getKernel().showScreen(InitScreen.class);
                } else {
                    rootGroup.setVisible(true);
                }
            }
        });
        updateTexts();
    }

    @Override
    public void hide() {
        super.hide();
        RalmevelApp.getInstance().stopContinuousRendering(this);
    }

    /**
     * Reapplies every translated string, including the hint texts. It is called from show and from
     * update.
     */
    private void updateTexts() {
        loginLabel.setText(tr("login_header"));
        forgotPasswordButton.actor.setText(tr("forgot_password"));
        registerButton.actor.setText(tr("register"));
        loginButton.actor.setText(tr("login"));
        loginField.actor.setMessageText(tr("phone_number"));
        langField.textField.actor.setMessageText(tr("language"));
        passwordField.actor.setMessageText(tr("password"));
    }


    /**
     * Tears down the previous session in order. Settings are saved through the old data manager
     * before resetDataManager replaces it. The API cache is then cleared, pending requests are
     * cancelled, and the token is dropped.
     */
    private void unlogin() {
        RalmevelApp.getDataManager().logout();
        RalmevelApp.getDataManager().setCloudOperator(null);
        RalmevelApp.getDataManager().saveSettings();
        RalmevelApp.resetDataManager();
        ApiFacade.api().resetRequestCache();
        ApiFacade.api().cancelAllRequest();
        ApiFacade.api().setToken(null);
    }

    /**
     * Ignored while a login is pending. The phone is stripped of spaces before the checks: "   "
     * becomes "" and gets the empty_phone message. The password is checked as typed.
     */
    private void startLogin() {
        if (!loginProcessing) {
            final String phone = correctLogin(loginField.actor.getText());
            final String pass = passwordField.actor.getText();

            if (phone == null || phone.length() == 0) {
                RalmevelApp.getInstance().showMessage(tr("errors", "empty_phone", "title"), tr("errors", "empty_phone", "msg"));
                return;
            }

            if (pass == null || pass.length() == 0) {
                RalmevelApp.getInstance().showMessage(tr("errors", "empty_password", "title"), tr("errors", "empty_password", "msg"));
                return;
            }

            // Reached only when both fields are non-empty, so a validation message never leaves
            // the flag set.
            loginProcessing = true;

            backButton.setVisible(false);

            unlogin();
            SimpleAuthRequestListener listener = new SimpleAuthRequestListener() {
                @Override
                public void loginProcessCompleted() {
                    // The flag and screen changes are deferred through GdxUtils.postRunnable
                    // instead of being done inside the callback.
                    GdxUtils.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            loginProcessing = false;
                            RalmevelApp.getInstance().subscribe();
                            RalmevelApp.getDataManager().setOperatorShowBackButton(false);
                            RalmevelApp.getDataManager().saveSettings();
                            // Clears the back stack before opening InitScreen, so going back
                            // cannot return to this form after a successful login.
                            getKernel().clearBackStack();
                            getKernel().showScreen(InitScreen.class);

                        }
                    });
                }

                @Override
                public void loginProcessFailed(final Exception aError) {
                    GdxUtils.error(TAG, "login failed", aError);
                    GdxUtils.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            loginProcessing = false;
                            RalmevelApp app = RalmevelApp.getInstance();
                            // Errors are matched by message text. An exact "invalid credentials"
                            // or a message containing "Unable to resolve host" gets its own text.
                            // Any other message, such as "timeout", is passed to String.format
                            // with the other_error_cause template. A null message gets the generic
                            // other_error text.
                            if (aError.getMessage() != null && aError.getMessage().equals("invalid credentials")) {
                                app.showMessage(tr("errors", "invalid_credential", "title"), tr("errors", "invalid_credential", "msg"));
                            } else if (aError.getMessage() != null && aError.getMessage().contains("Unable to resolve host")) {
                                app.showMessage(tr("errors", "connection_error", "title"), tr("errors", "connection_error", "msg"));
                            } else if (aError.getMessage() != null) {
                                app.showMessage(tr("errors", "other_error_cause", "title"), String.format(tr("errors", "other_error_cause", "msg"), aError.getMessage()));
                            } else {
                                app.showMessage(tr("errors", "other_error", "title"), tr("errors", "other_error", "msg"));
                            }
                        }
                    });
                }
            };

            // Built after unlogin, so it receives whatever RalmevelApp.getDataManager() returns after
            // resetDataManager.
            AuthRequestsManager authManager = new AuthRequestsManager(ApiFacade.api(), RalmevelApp.getDataManager());
            // Writes the space-stripped phone number back, so the fields show exactly what was sent.
            loginField.actor.setText(phone);
            // The password is written back unchanged, with no space stripping.
            passwordField.actor.setText(pass);
            GdxUtils.log(TAG, "login with phone: " + phone);
            // The request starts only after unlogin and after the fields are rewritten, so the
            // login runs on a fresh session with the exact values shown.
            authManager.startLoginProcess(listener, phone, pass);
        }
    }

    /**
     * Maps null to "" and removes only plain spaces: "+38 050 1" becomes "+380501", while tabs and
     * other characters stay.
     */
    private String correctLogin(String source) {
        return source == null ? "" : source.replace(" ", "");
    }

    /**
     * Raises the input block by setting the flag and laying everything out again.
     */
    private void moveInputToTop() {
        inputAtTop = true;
        layout();
    }

    /**
     * Reverses moveInputToTop. The background tap, the login button, a hidden keyboard and
     * restoreView all call it.
     */
    private void restoreInputView() {
        inputAtTop = false;
        layout();
    }

    /**
     * A back press while the input block is raised only lowers it and reports the press as
     * handled. Otherwise the base class decides.
     */
    @Override
    protected boolean restoreView() {
        if (inputAtTop) {
            restoreInputView();
            return true;
        }
        return super.restoreView();
    }

    /**
     * Picks the layout from the OS layout's orientation flag, not by comparing width with height.
     */
    private void layout() {
        if (RalmevelApp.getInstance().getOsInfo().getLayout().isVerticalOrientation()) {
            layoutPortait();
        } else {
            layoutLandscape();
        }
    }

    /**
     * Example for a 1000x500 window. The logo is 100 square at (450,350). inputGroup is 400x125 at
     * (300,200), or at (300,350) when raised. Inside it, the password field sits at y 0 and the
     * phone field at y 55, each 50 high. The back button is 50 square with a 10 offset, at
     * (940,440).
     */
    private void layoutLandscape() {
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();

        if (inputAtTop) {
            narLogoImage.setVisible(false);
            loginLabel.setVisible(false);
        } else {
            narLogoImage.setVisible(true);
            loginLabel.setVisible(true);
        }

        float side = w * 0.1f;
        narLogoImage.setPosition(0.5f * w - side / 2f, 0.7f * h);
        narLogoImage.setSize(side, side);

        loginLabel.setPosition(w * 0.1f, h * 0.525f);
        loginLabel.setSize(w * 0.8f, h * 0.05f);

        if (inputAtTop) {
            inputGroup.setPosition(w * 0.3f, h * 0.7f);
            inputGroup.setSize(w * 0.4f, h * 0.25f);
        } else {
            inputGroup.setPosition(w * 0.3f, h * 0.4f);
            inputGroup.setSize(w * 0.4f, h * 0.25f);
        }

        passwordField.setPosition(0, 0);
        passwordField.setSize(inputGroup.getWidth(), h * 0.1f);

        loginField.setPosition(0, h * 0.11f);
        loginField.setSize(inputGroup.getWidth(), h * 0.1f);

        langField.setPosition(w * 0.3f, h * 0.25f);
        langField.setSize(w * 0.4f, h * 0.1f);

        forgotPasswordButton.setPosition(w * 0.3f, h * 0.15f);
        forgotPasswordButton.setSize(w * 0.4f, h * 0.1f);

        registerButton.setPosition(w * 0.3f, h * 0.02f);
        registerButton.setSize(w * 0.4f / 2f, h * 0.1f);

        loginButton.setPosition(w / 2f, h * 0.02f);
        loginButton.setSize(w * 0.4f / 2f, h * 0.1f);

        side = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) * 0.1f;
        float offsetPos = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) * 0.01f;
        backButton.setPosition(w - side - offsetPos, h - side - offsetPos);
        backButton.setSize(side, side);
    }

    /**
     * Example for a 500x1000 window. The logo is 100 square at (200,700). inputGroup is 400x157.5
     * at (50,420), or at (50,600) when raised. The phone field at y 82.5 with height 75 ends
     * exactly at 157.5. Register sits at x 50 and login at x 300, each 150 wide. The back button
     * is 50 square at (430,930), using a 0.02 offset instead of landscape's 0.01.
     */
    private void layoutPortait() {
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();

        if (inputAtTop) {
            narLogoImage.setVisible(false);
            loginLabel.setVisible(false);
        } else {
            narLogoImage.setVisible(true);
            loginLabel.setVisible(true);
        }

        float side = w * 0.2f;
        narLogoImage.setPosition(0.5f * w - side / 2f, 0.7f * h);
        narLogoImage.setSize(side, side);

        loginLabel.setPosition(w * 0.1f, h * 0.58f);
        loginLabel.setSize(w * 0.8f, h * 0.1f);

        if (inputAtTop) {
            inputGroup.setPosition(w * 0.1f, h * 0.6f);
            inputGroup.setSize(w * 0.8f, h * 0.1575f);
        } else {
            inputGroup.setPosition(w * 0.1f, h * 0.42f);
            inputGroup.setSize(w * 0.8f, h * 0.1575f);
        }

        passwordField.setPosition(0, 0);
        passwordField.setSize(w * 0.8f, h * 0.075f);

        loginField.setPosition(0, h * 0.0825f);
        loginField.setSize(w * 0.8f, h * 0.075f);

        langField.setPosition(w * 0.1f, h * 0.33f);
        langField.setSize(w * 0.8f, h * 0.075f);

        forgotPasswordButton.setPosition(w * 0.1f, h * 0.25f);
        forgotPasswordButton.setSize(w * 0.8f, h * 0.075f);

        registerButton.setPosition(w * 0.1f, h * 0.02f);
        registerButton.setSize(w / 2f - w * 0.2f, h * 0.075f);

        loginButton.setPosition(w / 2f + w * 0.1f, h * 0.02f);
        loginButton.setSize(w / 2f - w * 0.2f, h * 0.075f);

        side = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) * 0.1f;
        float offsetPos = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) * 0.02f;
        backButton.setPosition(w - side - offsetPos, h - side - offsetPos);
        backButton.setSize(side, side);
    }

    /**
     * Reacts only to notifications from the default facade, the one this screen registered with in
     * its constructor.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (observable == LocalizationFacade.defaultLocalizationFacade()) {
            updateTexts();
        }
    }

    /**
     * Sizes the root group to the new window and lays it out again, because every position is a
     * fraction of the window size.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        rootGroup.setPosition(0, 0);
        rootGroup.setSize(width, height);
        layout();
    }

    /**
     * This visibility also controls onBackButton: a visible back button sends hardware back
     * presses to the base class.
     */
    public void setShowBackButton(boolean showBackButton) {
        backButton.setVisible(showBackButton);
    }

    /**
     * With the back button hidden, a back press goes to restoreView, which lowers a raised input
     * block before falling back to the base behaviour.
     */
    @Override
    public boolean onBackButton() {
        if (backButton.isVisible())
            return super.onBackButton();
        return restoreView();
    }

    public boolean isStartScreen() {
        return isStartScreen;
    }

    /**
     * Setting this to false before the screen is shown keeps the form visible even for a user who
     * is already logged in.
     */
    public void setStartScreen(boolean startScreen) {
        isStartScreen = startScreen;
    }
}
