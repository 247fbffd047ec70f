package com.norralia.gamesdk.entity;

/**
 * A failed HTTP call kept in DBManager_NetworkError until the next heartbeat reports it.
 */
public class NetworkError {

    /**
     * All fields are public and unset until filled; the strings start as null.
     */
    public int id;
    public String ntime;
    public String naction;
    public String ncode;
    public String nstatus;
}
