package com.galleza.ralmevel.api.entity;

/**
 * One programme of a channel's EPG.
 */
public class Schedule {
    public String title;

    /**
     * The service sends one title, so neither the localized flag nor the language changes it.
     */
    public String getTitle(boolean localized, String lang) {
        return title;
    }
}
