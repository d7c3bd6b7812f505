package com.galleza.ralmevel.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.galleza.ralmevel.api.query.Query;
import com.ralmevel.cloud.utils.CompletionBlockStorage;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The program's one client of the service: JSON over HTTP with libGDX Net. Listeners are called on a
 * network thread. A service error's text becomes the failure's message.
 */
public class ApiFacade {
	/**
	 * Overrides service.url of settings.properties.
	 */
	public static final String SERVICE_URL_PROPERTY = "ralmevel.service.url";

	public interface Listener {
		void onSuccess(JsonValue answer);

		void onFailure(Exception error);
	}

	private static ApiFacade api;

	private final CompletionBlockStorage pending = new CompletionBlockStorage();
	private final Map<Query, Net.HttpRequest> inFlight = new HashMap<Query, Net.HttpRequest>();
	private final Map<Query, JsonValue> keptAnswers = new HashMap<Query, JsonValue>();
	private String token;

	public static synchronized ApiFacade api() {
		if (api == null) {
			api = new ApiFacade();
		}
		return api;
	}

	/**
	 * The service's address, read for each request: the system property, else the settings file.
	 */
	public static String serviceUrl() {
		Properties settings = new Properties();
		try (InputStream in = ApiFacade.class.getResourceAsStream("/settings.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read settings.properties", e);
		}
		return System.getProperty(SERVICE_URL_PROPERTY, settings.getProperty("service.url"));
	}

	/**
	 * The token that later calls carry; null for none.
	 */
	public synchronized void setToken(String token) {
		this.token = token;
	}

	public void login(String phone, String password, Listener listener) {
		send("login", false, listener, "phone", phone, "password", password);
	}

	/**
	 * The service sends a code by SMS to the phone.
	 */
	public void register(String phone, String password, String language, Listener listener) {
		send("register", false, listener, "phone", phone, "password", password, "language", language);
	}

	public void confirmRegistration(String phone, String code, Listener listener) {
		send("register/confirm", false, listener, "phone", phone, "code", code);
	}

	/**
	 * The service sends a code by SMS to the phone; the password changes once the code is confirmed.
	 */
	public void changePassword(String phone, String password, Listener listener) {
		send("password", false, listener, "phone", phone, "password", password);
	}

	public void confirmPasswordChange(String phone, String code, Listener listener) {
		send("password/confirm", false, listener, "phone", phone, "code", code);
	}

	/**
	 * Subscribes the session of the token to the service's notifications. The answer is kept, so the same
	 * token is subscribed once until resetRequestCache.
	 */
	public void subscribe(Listener listener) {
		send("subscribe", true, listener);
	}

	/**
	 * Requests in flight are cancelled and their listeners not called.
	 */
	public synchronized void cancelAllRequest() {
		pending.clear();
		for (Net.HttpRequest request : inFlight.values()) {
			Gdx.net.cancelHttpRequest(request);
		}
		inFlight.clear();
	}

	/**
	 * Forgets the kept answers.
	 */
	public synchronized void resetRequestCache() {
		keptAnswers.clear();
	}

	private synchronized void send(String path, final boolean keep, final Listener listener, String... params) {
		String[] all = params;
		if (token != null) {
			all = Arrays.copyOf(params, params.length + 2);
			all[params.length] = "token";
			all[params.length + 1] = token;
		}
		final Query query = new Query(path, all);
		JsonValue kept = keptAnswers.get(query);
		if (kept != null) {
			listener.onSuccess(kept);
			return;
		}
		pending.add(query, new CompletionBlockStorage.Completion() {
			@Override
			public void onMessage(NotificationMessage message) {
				if (message.error != null) {
					listener.onFailure(message.error);
					return;
				}
				if (keep) {
					keptAnswers.put(query, message.answer);
				}
				listener.onSuccess(message.answer);
			}
		});
		final Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.POST)
				.url(serviceUrl() + "/" + path).header("Content-Type", "application/json").content(query.toJson())
				.build();
		inFlight.put(query, request);
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse response) {
				int status = response.getStatus().getStatusCode();
				JsonValue answer;
				try {
					answer = new JsonReader().parse(response.getResultAsString());
				} catch (RuntimeException e) {
					complete(request, new NotificationMessage(query, null, new Exception("HTTP " + status, e)));
					return;
				}
				if (status / 100 == 2 && answer != null) {
					complete(request, new NotificationMessage(query, answer, null));
				} else {
					String error = answer == null ? null : answer.getString("error", null);
					complete(request, new NotificationMessage(query, null, new Exception(error != null ? error : "HTTP " + status)));
				}
			}

			@Override
			public void failed(Throwable t) {
				Exception error = t instanceof UnknownHostException
						? new Exception("Unable to resolve host \"" + t.getMessage() + "\"", t)
						: t instanceof Exception ? (Exception) t : new Exception(t);
				complete(request, new NotificationMessage(query, null, error));
			}

			@Override
			public void cancelled() {
			}
		});
	}

	/**
	 * Only the request in flight for its query completes: one that was cancelled, or replaced by an equal
	 * query, calls no listener.
	 */
	private synchronized void complete(Net.HttpRequest request, NotificationMessage message) {
		if (inFlight.get(message.query) == request) {
			inFlight.remove(message.query);
			pending.tryToComplete(message);
		}
	}
}
