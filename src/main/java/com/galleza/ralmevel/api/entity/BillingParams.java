/*
 * Pairs a price with a currency; this code does not fix the price unit.
 */
package com.galleza.ralmevel.api.entity;

public class BillingParams {

    public int price;
    public String currency;

    public BillingParams() { }
}
