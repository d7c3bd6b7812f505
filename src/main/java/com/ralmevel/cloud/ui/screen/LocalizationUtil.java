package com.ralmevel.cloud.ui.screen;

import com.galleza.localization.LocalizationFacade;
import com.galleza.localization.impl.ILocalization;
import com.ralmevel.cloud.utils.CollectionMapperUtils;

import java.util.List;

/**
 * The facade's localizations as the values of a language list, which shows each by its name.
 */
public class LocalizationUtil {

	public static class LocalizationValue {
		public final ILocalization localization;

		public LocalizationValue(ILocalization localization) {
			this.localization = localization;
		}

		@Override
		public String toString() {
			return localization.getName();
		}
	}

	private final LocalizationFacade facade;

	public LocalizationUtil(LocalizationFacade facade) {
		this.facade = facade;
	}

	public List<LocalizationValue> getLocalizationNames() {
		return CollectionMapperUtils.map(facade.getLocalizations(),
				new CollectionMapperUtils.Mapper<ILocalization, LocalizationValue>() {
					@Override
					public LocalizationValue convert(ILocalization value) {
						return new LocalizationValue(value);
					}
				});
	}

	/**
	 * Null when the facade has no current localization.
	 */
	public LocalizationValue getCurrentLocalization() {
		return facade.getCurrent() == null ? null : new LocalizationValue(facade.getCurrent());
	}
}
