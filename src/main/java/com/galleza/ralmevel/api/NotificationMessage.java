package com.galleza.ralmevel.api;

import com.badlogic.gdx.utils.JsonValue;
import com.galleza.ralmevel.api.query.Query;

/**
 * The answer to one query: the service's JSON, or the error that took its place.
 */
public class NotificationMessage {
	public final Query query;
	public final JsonValue answer;
	public final Exception error;

	public NotificationMessage(Query query, JsonValue answer, Exception error) {
		this.query = query;
		this.answer = answer;
		this.error = error;
	}
}
