package com.norralia.gamesdk.floats;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norralia.gamesdk.fragment.FloatFansFragment;

/**
 * Hosts the float page, FloatFansFragment, opened from the floating button.
 */
public class FloatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.R.id.content is the window's FrameLayout content view
        if (savedInstanceState == null) {
            // This runs only on first creation. After a recreation the framework restores the
            // fragment, so adding it again would stack a second copy.
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FloatFansFragment()).commit();
        }
    }
}
