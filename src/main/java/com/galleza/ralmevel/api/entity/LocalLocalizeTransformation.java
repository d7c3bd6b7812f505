package com.galleza.ralmevel.api.entity;

/**
 * Translates a name that the service sends for an entity of the given class; handed in by the caller.
 */
public interface LocalLocalizeTransformation {
    String translate(Class<?> entityClass, String name);
}
