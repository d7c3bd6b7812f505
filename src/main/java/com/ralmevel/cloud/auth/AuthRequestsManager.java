package com.ralmevel.cloud.auth;

import com.badlogic.gdx.utils.JsonValue;
import com.galleza.ralmevel.api.ApiFacade;
import com.ralmevel.cloud.managers.DataManager;

/**
 * Logs in through the API. On success the data manager holds the session and the API carries its token.
 */
public class AuthRequestsManager {
	private final ApiFacade api;
	private final DataManager dataManager;

	public AuthRequestsManager(ApiFacade api, DataManager dataManager) {
		this.api = api;
		this.dataManager = dataManager;
	}

	public void startLoginProcess(final SimpleAuthRequestListener listener, final String phone, String password) {
		api.login(phone, password, new ApiFacade.Listener() {
			@Override
			public void onSuccess(JsonValue answer) {
				String token = answer.getString("token");
				dataManager.login(phone, token);
				api.setToken(token);
				listener.loginProcessCompleted();
			}

			@Override
			public void onFailure(Exception error) {
				listener.loginProcessFailed(error);
			}
		});
	}
}
