package com.ralmevel.cloud.managers.logic;

import static com.galleza.localization.LF.tre;

import com.badlogic.gdx.utils.JsonValue;
import com.galleza.ralmevel.api.ApiFacade;

/**
 * One registration: the service registers the phone and sends a code by SMS, then the code confirms it.
 * The listener is called on a network thread.
 */
public class RegistrationLogic {

	public interface Listener {
		void gotoSmsCode(RegistrationLogic logic);

		void showError(RegistrationLogic logic, String title, String error);

		void completed(RegistrationLogic logic);
	}

	private Listener listener;
	private String phone;
	/**
	 * Counts the requests; an answer to any but the latest is dropped, which is how close cancels.
	 */
	private volatile int requestNumber;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start(String phone, String password, String localizationFileName) {
		this.phone = phone;
		ApiFacade.api().register(phone, password, localizationFileName, new Answer(++requestNumber) {
			@Override
			void succeeded() {
				listener.gotoSmsCode(RegistrationLogic.this);
			}
		});
	}

	public void continueWithCode(String code) {
		ApiFacade.api().confirmRegistration(phone, code, new Answer(++requestNumber) {
			@Override
			void succeeded() {
				listener.completed(RegistrationLogic.this);
			}
		});
	}

	/**
	 * Forgets the attempt, before a new start.
	 */
	public void reset() {
		close();
		phone = null;
	}

	/**
	 * The request in flight calls no listener; a later call works again.
	 */
	public void close() {
		requestNumber++;
	}

	private abstract class Answer implements ApiFacade.Listener {
		private final int number;

		Answer(int number) {
			this.number = number;
		}

		abstract void succeeded();

		@Override
		public void onSuccess(JsonValue answer) {
			if (number == requestNumber) {
				succeeded();
			}
		}

		@Override
		public void onFailure(Exception error) {
			if (number == requestNumber) {
				listener.showError(RegistrationLogic.this, tre("errors", "other_error_cause", "title"),
						String.format(tre("errors", "other_error_cause", "msg"), error.getMessage()));
			}
		}
	}
}
