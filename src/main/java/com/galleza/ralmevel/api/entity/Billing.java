/*
 * A Result that also carries a transaction id in tx_id.
 */
package com.galleza.ralmevel.api.entity;

public class Billing  extends Result{
    public long tx_id;
    public Billing() { }
}
