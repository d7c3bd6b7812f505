/*
 * Adds no fields or methods to Asset; only the type differs.
 */
package com.galleza.ralmevel.api.entity;

public class Movie extends Asset {
}
