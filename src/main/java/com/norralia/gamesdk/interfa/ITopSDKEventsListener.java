package com.norralia.gamesdk.interfa;

import android.content.Intent;

/** Login result: code is the request code given to LoginActivity.login, data carries the "user". */
public interface ITopSDKEventsListener {

    /**
     * Compare code with the request code passed to LoginActivity.login to match this result.
     */
    void onEventDispatch(int code, Intent data);
}
