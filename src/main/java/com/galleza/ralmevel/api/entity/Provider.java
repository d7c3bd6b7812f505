package com.galleza.ralmevel.api.entity;

/**
 * The provider of an asset, as sent.
 */
public class Provider {
}
