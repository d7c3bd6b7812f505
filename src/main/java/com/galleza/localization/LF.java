package com.galleza.localization;

/**
 * Short calls into the default localization facade.
 */
public class LF {

	/**
	 * The current language code: the name of its file without the extension, e.g. "en".
	 */
	public static String l() {
		String fileName = LocalizationFacade.defaultLocalizationFacade().getCurrent().getFileName();
		return fileName.substring(0, fileName.lastIndexOf('.'));
	}

	public static String tre(String... keys) {
		return LocalizationFacade.defaultLocalizationFacade().translate(keys);
	}
}
