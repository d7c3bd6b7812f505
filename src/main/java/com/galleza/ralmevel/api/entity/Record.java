package com.galleza.ralmevel.api.entity;

/**
 * A recorded programme.
 */
public class Record {
    public String title;

    /**
     * The service sends one title, so neither the localized flag nor the language changes it.
     */
    public String getTitle(boolean localized, String lang) {
        return title;
    }
}
