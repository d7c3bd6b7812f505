package com.galleza.ralmevel.api.query;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One request to the service: its path and its parameters, in order. Two queries with the same parts are
 * equal.
 */
public class Query {
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * The parameters come as name, value, name, value...
	 */
	public Query(String path, String... namesAndValues) {
		this.path = path;
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		}
	}

	/**
	 * The parameters as a JSON object.
	 */
	public String toJson() {
		JsonValue body = new JsonValue(JsonValue.ValueType.object);
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.addChild(param.getKey(), new JsonValue(param.getValue()));
		}
		return body.toJson(JsonWriter.OutputType.json);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Query && path.equals(((Query) o).path) && params.equals(((Query) o).params);
	}

	@Override
	public int hashCode() {
		return Objects.hash(path, params);
	}
}
