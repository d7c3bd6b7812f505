/*
 * Holds a single duration field with no accessors or logic.
 */
package com.galleza.ralmevel.api.entity;

public class Attributes {
    public long duration;

}
