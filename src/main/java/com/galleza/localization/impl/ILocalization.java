package com.galleza.localization.impl;

/**
 * One language: the name shown in the language list and its file of translations.
 */
public interface ILocalization {
	String getName();

	String getFileName();
}
