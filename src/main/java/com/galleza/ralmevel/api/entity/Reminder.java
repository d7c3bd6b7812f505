/*
 * A reminder as sent, holding only its title.
 */
package com.galleza.ralmevel.api.entity;

public class Reminder {
    public String title;
}
