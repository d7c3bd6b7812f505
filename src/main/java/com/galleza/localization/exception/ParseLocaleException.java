package com.galleza.localization.exception;

/**
 * A localization file that cannot be read or parsed.
 */
public class ParseLocaleException extends Exception {

	public ParseLocaleException(String message, Throwable cause) {
		super(message, cause);
	}
}
