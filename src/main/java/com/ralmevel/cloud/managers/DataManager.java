/*
 * Holds the session and settings in memory and writes them only when saveSettings runs. The
 * constructor reads the token, the phone and the back-button flag. login and logout change only
 * the fields, so a change made before saveSettings is not stored in the preferences. cloudOperator
 * is never read from or written to the preferences.
 */
package com.ralmevel.cloud.managers;

import com.badlogic.gdx.Preferences;
import com.galleza.ralmevel.api.entity.CloudOperator;

/**
 * The signed-in session and the user's settings; saveSettings keeps them in the preferences, so a
 * signed-in user stays signed in across starts.
 */
public class DataManager {
	private static final String TOKEN = "token";
	private static final String PHONE = "phone";
	private static final String OPERATOR_SHOW_BACK_BUTTON = "operator_show_back_button";

	private final Preferences preferences;
	private String token;
	private String phone;
	private CloudOperator cloudOperator;
	private boolean operatorShowBackButton;

	public DataManager(Preferences preferences) {
		this.preferences = preferences;
		// A missing key gives null, so on a first start isLogged is false.
		token = preferences.getString(TOKEN, null);
		phone = preferences.getString(PHONE, null);
		operatorShowBackButton = preferences.getBoolean(OPERATOR_SHOW_BACK_BUTTON, false);
	}

	public boolean isLogged() {
		// Being signed in depends only on the token; the phone is not checked.
		return token != null;
	}

	public void login(String phone, String token) {
		this.phone = phone;
		this.token = token;
	}

	public void logout() {
		phone = null;
		token = null;
	}

	public String getToken() {
		return token;
	}

	public String getPhone() {
		return phone;
	}

	public void setCloudOperator(CloudOperator cloudOperator) {
		this.cloudOperator = cloudOperator;
	}

	public void setOperatorShowBackButton(boolean operatorShowBackButton) {
		this.operatorShowBackButton = operatorShowBackButton;
	}

	public void saveSettings() {
		// A null token removes both keys rather than storing null, so the next start reads null
		// back and is signed out.
		if (token == null) {
			preferences.remove(TOKEN);
			preferences.remove(PHONE);
		} else {
			preferences.putString(TOKEN, token);
			preferences.putString(PHONE, phone);
		}
		preferences.putBoolean(OPERATOR_SHOW_BACK_BUTTON, operatorShowBackButton);
		// The puts are persisted only by flush.
		preferences.flush();
	}
}
