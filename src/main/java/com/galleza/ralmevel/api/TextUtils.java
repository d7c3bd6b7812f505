package com.galleza.ralmevel.api;

import org.apache.commons.lang3.StringUtils;

public class TextUtils {

	/**
	 * The tokens' strings with the delimiter between them: join(", ", {"a", "b"}) gives "a, b".
	 */
	public static String join(CharSequence delimiter, Object[] tokens) {
		return StringUtils.join(tokens, delimiter.toString());
	}
}
