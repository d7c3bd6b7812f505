/*
 * Sets up the app in create: it loads three texture atlases, builds a skin from fonts, an atlas
 * patch and solid-colour drawables, and hands the skin to UIUtils. It then makes a data manager
 * from saved preferences, gives its token to the API and shows the login screen. Other code
 * reaches the app through the static instance set in the constructor and through the static data
 * manager. Rendering starts on demand and becomes continuous while any screen is registered
 * through startContinuousRendering. Messages and popups are Dialogs shown on the stage of the
 * current BaseScreen.
 */
package com.ralmevel.cloud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.JsonValue;
import com.galleza.localization.LF;
import com.galleza.ralmevel.api.ApiFacade;
import com.ralmevel.cloud.gui.actor.utils.GdxUtils;
import com.ralmevel.cloud.gui.screen.BaseScreen;
import com.ralmevel.cloud.managers.DataManager;
import com.ralmevel.cloud.ui.UIUtils;
import com.ralmevel.cloud.ui.screen.LoginScreen;
import com.ralmevel.cloud.utils.GraphicsUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ua.com.integer.dde.res.screen.DDKernel;

/**
 * The app: the DDE kernel with the skin, atlases, messages and data manager that the screens use. It
 * renders on demand, and continuously while some screen asks.
 */
public class RalmevelApp extends DDKernel {
	private static final String TAG = RalmevelApp.class.getSimpleName();
	/**
	 * Each name is loaded from atlas/<name>.atlas in create and is looked up by getAtlas under the
	 * same name.
	 */
	private static final String[] ATLASES = { "narinterface", "interface", "uiinterface" };

	/**
	 * Set by the constructor, so the last app made is the one returned; null before any app is
	 * made.
	 */
	private static RalmevelApp instance;
	/**
	 * Static, so it is shared apart from the instance; null until create first calls
	 * resetDataManager.
	 */
	private static DataManager dataManager;

	/**
	 * Opens an address in the platform's browser.
	 */
	public interface OpenURLInterface {
		void openURL(String url);
	}

	public static class OsInfo {
		private final Layout layout = new Layout();

		public Layout getLayout() {
			return layout;
		}
	}

	public static class Layout {
		/**
		 * On the desktop: the window is taller than wide.
		 */
		public boolean isVerticalOrientation() {
			return Gdx.graphics.getHeight() > Gdx.graphics.getWidth();
		}
	}

	/**
	 * A message with up to three buttons.
	 */
	public static class MessageBox extends Dialog {

		public interface Listener {
			void positiveTapped();

			void neutralTapped();

			void negativeTapped();
		}

		private final Listener listener;

		MessageBox(String title, String message, Skin skin, Listener listener) {
			super(title, skin);
			this.listener = listener;
			text(message);
			// Escape and Back close the box with a null result, which result ignores, so no
			// listener method runs.
			key(Input.Keys.ESCAPE, null);
			key(Input.Keys.BACK, null);
		}

		@Override
		protected void result(Object button) {
			// The objects come from showMessage: 1 is positive, 0 is neutral and anything else is
			// negative, so -1 reaches negativeTapped. A null object, as from the OK button or the
			// keys, calls nothing.
			if (listener != null && button != null) {
				if (button.equals(1)) {
					listener.positiveTapped();
				} else if (button.equals(0)) {
					listener.neutralTapped();
				} else {
					listener.negativeTapped();
				}
			}
		}
	}

	private final OpenURLInterface openURLInterface;
	private final OsInfo osInfo = new OsInfo();
	private final Map<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();
	/**
	 * A set, so a screen added twice is removed by a single stop.
	 */
	private final Set<Object> continuousRenderers = new HashSet<Object>();
	private Skin appSkin;

	public RalmevelApp(OpenURLInterface openURLInterface) {
		this.openURLInterface = openURLInterface;
		instance = this;
	}

	public static RalmevelApp getInstance() {
		return instance;
	}

	public static DataManager getDataManager() {
		return dataManager;
	}

	/**
	 * A fresh data manager from the saved settings.
	 */
	public static void resetDataManager() {
		// Reads the preferences named ralmevel-cloud; a second call replaces the manager that
		// getDataManager returns.
		dataManager = new DataManager(Gdx.app.getPreferences("ralmevel-cloud"));
	}

	@Override
	public void create() {
		// Frames are drawn only on input or on requested rendering until some screen asks for
		// continuous rendering.
		Gdx.graphics.setContinuousRendering(false);
		for (String name : ATLASES) {
			// The atlases must be loaded before createSkin, which takes the highlight patch from
			// uiinterface; with no atlas loaded, getAtlas returns null and the patch cannot be
			// made.
			atlases.put(name, new TextureAtlas(Gdx.files.internal("atlas/" + name + ".atlas")));
		}
		appSkin = createSkin();
		UIUtils.init(appSkin);
		resetDataManager();
		// The data manager must exist first, so that requests carry the saved token from the
		// start; a null token means none.
		ApiFacade.api().setToken(dataManager.getToken());
		showScreen(LoginScreen.class);
	}

	private Skin createSkin() {
		Skin skin = new Skin();
		BitmapFont font = new BitmapFont();
		BitmapFont header = new BitmapFont();
		// Doubles the header font's scale.
		header.getData().setScale(2);
		// Skin keeps entries by both name and type, so the font and the window, label and button
		// styles can all be named default.
		skin.add("default", font);
		skin.add("header", header);
		skin.add("frame", GraphicsUtils.getPixmap(8, 1), Drawable.class);
		skin.add("highlight", getDrawablePatchDrawable("uiinterface", "InputRed"), Drawable.class);
		skin.add("checked", GraphicsUtils.getSolidColorRect(26, 26, Color.WHITE), Drawable.class);
		skin.add("cursor", GraphicsUtils.getSolidColorRect(2, 2, Color.WHITE), Drawable.class);
		skin.add("selection", GraphicsUtils.getSolidColorRect(2, 2, Color.ROYAL), Drawable.class);
		skin.add("list", GraphicsUtils.getSolidColorRect(2, 2, Color.DARK_GRAY), Drawable.class);
		skin.add("default", new Window.WindowStyle(font, Color.WHITE, GraphicsUtils.getPixmap(10, 2)));
		skin.add("default", new Label.LabelStyle(font, Color.WHITE));
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(
				GraphicsUtils.getSolidColorRect(2, 2, Color.GRAY), GraphicsUtils.getSolidColorRect(2, 2, Color.DARK_GRAY),
				null, font);
		skin.add("default", buttonStyle);
		return skin;
	}

	public Skin getAppSkin() {
		return appSkin;
	}

	public TextureAtlas getAtlas(String name) {
		return atlases.get(name);
	}

	public NinePatchDrawable getDrawablePatchDrawable(String atlas, String name) {
		// The atlas name must be one of ATLASES; any other name gives a null atlas.
		return new NinePatchDrawable(getAtlas(atlas).createPatch(name));
	}

	public void startContinuousRendering(Object screen) {
		continuousRenderers.add(screen);
		Gdx.graphics.setContinuousRendering(true);
	}

	public void stopContinuousRendering(Object screen) {
		continuousRenderers.remove(screen);
		// Rendering stays continuous while any other screen is still registered, and the request
		// draws one more frame so that the change shows.
		Gdx.graphics.setContinuousRendering(!continuousRenderers.isEmpty());
		Gdx.graphics.requestRendering();
	}

	public OsInfo getOsInfo() {
		return osInfo;
	}

	public OpenURLInterface getOpenURLInterface() {
		return openURLInterface;
	}

	/**
	 * A message with an OK button on the shown screen.
	 */
	public void showMessage(String title, String msg) {
		MessageBox box = new MessageBox(title, msg, appSkin, null);
		box.button(LF.tre("ok"));
		box.key(Input.Keys.ENTER, null);
		// Assumes that the shown screen is a BaseScreen; the box goes on that screen's stage.
		box.show(((BaseScreen) getScreen()).getRalmevelStage());
	}

	/**
	 * A message with three buttons, each calling its listener method.
	 */
	public void showMessage(String title, String msg, String yes, String neutral, String no, MessageBox.Listener listener) {
		MessageBox box = new MessageBox(title, msg, appSkin, listener);
		// MessageBox.result maps these objects, 1, 0 and -1, to positive, neutral and negative.
		box.button(yes, 1);
		box.button(neutral, 0);
		box.button(no, -1);
		box.show(((BaseScreen) getScreen()).getRalmevelStage());
	}

	/**
	 * A message without buttons that closes itself after the given seconds.
	 */
	public void showPopup(String title, String msg, float seconds) {
		final MessageBox box = new MessageBox(title, msg, appSkin, null);
		box.show(((BaseScreen) getScreen()).getRalmevelStage());
		// The hide is an action of the box, so it runs on the render thread once the stage has
		// acted for the given seconds.
		box.addAction(Actions.delay(seconds, Actions.run(new Runnable() {
			@Override
			public void run() {
				box.hide();
			}
		})));
	}

	/**
	 * Subscribes the signed-in session to the service's notifications.
	 */
	public void subscribe() {
		// The API keeps the answer for each token, so a second call with the same token calls
		// onSuccess without a new request.
		ApiFacade.api().subscribe(new ApiFacade.Listener() {
			@Override
			public void onSuccess(JsonValue answer) {
				GdxUtils.log(TAG, "subscribed to notifications");
			}

			@Override
			public void onFailure(Exception error) {
				GdxUtils.error(TAG, "subscription failed", error);
			}
		});
	}
}
