package com.norralia.gamesdk.interfa;

import android.os.Message;

/** Hands a worker thread's result message to the screen that shows it. */
public interface IHandleResult {

    /**
     * Runs on the caller's thread; implementations that touch views must switch to the main
     * thread.
     */
    void postResult(Message message);
}
