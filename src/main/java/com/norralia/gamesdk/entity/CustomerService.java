/*
 * Public string fields for customer-service contact details; holds data only, no behavior.
 */
package com.norralia.gamesdk.entity;

public class CustomerService {

    public String officialSite;
    public String serviceEmail;
    public String serviceQQ;
    public String serviceTel;
}
