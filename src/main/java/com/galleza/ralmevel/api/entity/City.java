/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.galleza.ralmevel.api.entity;

public class City {
}
