/*
 * Generic envelope that pairs result and version codes with a payload of type T.
 */
package com.galleza.ralmevel.api.entity;

public class Collection<T> {
    public int result;
    public int version;
    public T collection;
}
