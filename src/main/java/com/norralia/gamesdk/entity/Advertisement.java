/*
 * Public string fields for one advertisement entry, with no logic or validation.
 */
package com.norralia.gamesdk.entity;

public class Advertisement {

    public String alias;
    public String image;
    public String type;
    public String link;
}
