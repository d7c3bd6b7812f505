package com.galleza.utils;

import java.util.LinkedHashSet;

/**
 * A set that keeps its items in the order they were first added.
 */
public class SimpleArraySet<T> extends LinkedHashSet<T> {
}
