/*
 * One resource of an entity: its type and stream type, as sent.
 */
package com.galleza.ralmevel.api.entity;

public class Resource {
    public String type;
    public String stream_type;
}
