package com.galleza.localization;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.galleza.localization.exception.ParseLocaleException;
import com.galleza.localization.impl.FileLocalization;
import com.galleza.localization.impl.ILocalization;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

import org.apache.commons.lang3.StringUtils;

/**
 * The current localization and its translations. Observers are told when setImpl changes it.
 */
public class LocalizationFacade extends Observable {
	private static LocalizationFacade defaultFacade;

	private final List<ILocalization> localizations;
	private ILocalization current;
	private JsonValue translations;

	public LocalizationFacade(List<ILocalization> localizations) {
		this.localizations = Collections.unmodifiableList(localizations);
	}

	/**
	 * English and German; it starts in English.
	 */
	public static synchronized LocalizationFacade defaultLocalizationFacade() {
		if (defaultFacade == null) {
			LocalizationFacade facade = new LocalizationFacade(Arrays.<ILocalization>asList(
					new FileLocalization("English", "en.json"), new FileLocalization("Deutsch", "de.json")));
			try {
				facade.setImpl(facade.getLocalizations().get(0));
			} catch (ParseLocaleException e) {
				throw new IllegalStateException(e);
			}
			defaultFacade = facade;
		}
		return defaultFacade;
	}

	public List<ILocalization> getLocalizations() {
		return localizations;
	}

	public ILocalization getCurrent() {
		return current;
	}

	/**
	 * Reads the localization's file and makes it current. A file that does not parse throws, and the
	 * current localization stays.
	 */
	public void setImpl(ILocalization localization) throws ParseLocaleException {
		JsonValue parsed;
		try (InputStream in = LocalizationFacade.class.getResourceAsStream("/locale/" + localization.getFileName())) {
			parsed = new JsonReader().parse(in);
		} catch (Exception e) {
			throw new ParseLocaleException("cannot read " + localization.getFileName(), e);
		}
		if (parsed == null || !parsed.isObject()) {
			throw new ParseLocaleException("not a localization: " + localization.getFileName(), null);
		}
		translations = parsed;
		current = localization;
		setChanged();
		notifyObservers(localization);
	}

	/**
	 * The translation at the key path; a path that leads to no text gives the path itself, e.g.
	 * "errors.empty_phone.title".
	 */
	public String translate(String... keys) {
		JsonValue value = translations;
		for (String key : keys) {
			value = value == null ? null : value.get(key);
		}
		return value != null && value.isString() ? value.asString() : StringUtils.join(keys, '.');
	}
}
