package com.galleza.ralmevel.api.entity;

/**
 * An answer's result code.
 */
public class Result {
    public int result;
}
