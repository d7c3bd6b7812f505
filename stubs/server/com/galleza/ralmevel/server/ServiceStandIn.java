/*
 * Stand-in for the service's backend: its sign-in service and its SMS gateway. Users live in memory; an SMS
 * is a line "SMS to <phone>: <code>" on the console, and so is a subscription to notifications. It answers
 * only the calls that ApiFacade makes.
 */
package com.galleza.ralmevel.server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.galleza.ralmevel.api.ApiFacade;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServiceStandIn {
	private final Map<String, String> passwords = new HashMap<String, String>();
	/** Registrations and password changes that wait for their code: phone to {password, code}. */
	private final Map<String, String[]> pendingRegistrations = new HashMap<String, String[]>();
	private final Map<String, String[]> pendingPasswords = new HashMap<String, String[]>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private final PrintStream console;
	private final HttpServer server;

	/**
	 * Listens on this machine; port 0 takes a free one.
	 */
	public ServiceStandIn(int port, PrintStream console) throws IOException {
		this.console = console;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JsonValue request = new JsonReader().parse(exchange.getRequestBody());
				String[] answer;
				synchronized (ServiceStandIn.this) {
					answer = answer(exchange.getRequestURI().getPath(), request);
				}
				byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * The status and the JSON body of the answer to one call.
	 */
	private String[] answer(String path, JsonValue request) {
		String phone = request.getString("phone", null);
		if (path.equals("/register")) {
			if (passwords.containsKey(phone)) {
				return error(409, "phone already registered");
			}
			pendingRegistrations.put(phone, new String[] { request.getString("password"), sendCode(phone) });
			return ok("result", "0");
		}
		if (path.equals("/register/confirm") || path.equals("/password/confirm")) {
			Map<String, String[]> pending = path.startsWith("/register") ? pendingRegistrations : pendingPasswords;
			String[] attempt = pending.get(phone);
			if (attempt == null || !attempt[1].equals(request.getString("code", null))) {
				return error(400, "wrong code");
			}
			pending.remove(phone);
			passwords.put(phone, attempt[0]);
			return ok("result", "0");
		}
		if (path.equals("/login")) {
			String password = passwords.get(phone);
			if (password == null || !password.equals(request.getString("password", null))) {
				return error(401, "invalid credentials");
			}
			String token = UUID.randomUUID().toString();
			sessions.put(token, phone);
			return ok("token", token);
		}
		if (path.equals("/password")) {
			if (!passwords.containsKey(phone)) {
				return error(404, "unknown phone");
			}
			pendingPasswords.put(phone, new String[] { request.getString("password"), sendCode(phone) });
			return ok("result", "0");
		}
		if (path.equals("/subscribe")) {
			String token = request.getString("token", null);
			if (!sessions.containsKey(token)) {
				return error(401, "invalid token");
			}
			console.println("Subscribed " + sessions.get(token) + " to notifications");
			return ok("result", "0");
		}
		return error(404, "unknown call " + path);
	}

	private String sendCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		console.println("SMS to " + phone + ": " + code);
		return code;
	}

	private static String[] ok(String name, String value) {
		JsonValue body = new JsonValue(JsonValue.ValueType.object);
		body.addChild(name, new JsonValue(value));
		return new String[] { "200", body.toJson(JsonWriter.OutputType.json) };
	}

	private static String[] error(int status, String message) {
		String[] answer = ok("error", message);
		answer[0] = String.valueOf(status);
		return answer;
	}

	/**
	 * Listens on the port of the app's service address.
	 */
	public static void main(String[] args) throws IOException {
		ServiceStandIn standIn = new ServiceStandIn(URI.create(ApiFacade.serviceUrl()).getPort(), System.out);
		System.out.println("Service stand-in listening on port " + standIn.getPort());
	}
}
