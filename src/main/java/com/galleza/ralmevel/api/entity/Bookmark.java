/*
 * A result code plus an int bookmark value, both defaulting to 0.
 */
package com.galleza.ralmevel.api.entity;

public class Bookmark {
    public int result;
    public int bookmark;

    public Bookmark() {
    }
}
