package com.norralia.gamesdk.interfa;

/** Called when the player confirms leaving the game. */
public interface IExitEventsListener {

    /**
     * Takes no arguments, so nothing about the exit choice is passed along.
     */
    void onExitEventDispatch();
}
