package com.galleza.localization.impl;

/**
 * A localization whose file lies in the resources under /locale.
 */
public class FileLocalization implements ILocalization {
	private final String name;
	private final String fileName;

	public FileLocalization(String name, String fileName) {
		this.name = name;
		this.fileName = fileName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getFileName() {
		return fileName;
	}
}
