package com.ralmevel.cloud.auth;

/**
 * The outcome of a login; called on a network thread.
 */
public interface SimpleAuthRequestListener {
	void loginProcessCompleted();

	void loginProcessFailed(Exception error);
}
