/*
 * Keeps one floating "SDK" button over the current activity's window. getInstance rebinds the
 * single shared instance to whichever activity last called it. showFloatView then adds the button
 * to that activity's decor view, and removeFloatView detaches it. A tap on the button launches
 * FloatActivity.
 */
package com.norralia.gamesdk.floats;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The SDK's floating button over the game's activity; a tap opens the float page.
 */
public class FloatManager {

    /**
     * Shared by all callers, so only one button is tracked at a time across activities.
     */
    private static FloatManager instance;

    private Activity activity;
    private View floatView;

    private FloatManager(Activity activity) {
        this.activity = activity;
    }

    public static FloatManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatManager(activity);
        } else {
            // Later calls switch the target activity, and the next showFloatView uses the new one.
            instance.activity = activity;
        }
        return instance;
    }

    /** Shows the button once: a second call on the same activity does nothing. */
    public void showFloatView() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The cast relies on the window's decor view being a FrameLayout, which lets the button
        // take FrameLayout gravity.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // Already attached to this same decor, so adding it again would throw because the view has
        // a parent.
        if (floatView != null && floatView.getParent() == decor) {
            return;
        }
        // Detaches any button still on a previous activity's decor before a new one is built for
        // the current activity.
        removeFloatView();
        Button button = new Button(activity);
        button.setText("SDK");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own context starts the activity, so the click works even if the
                // manager has since been rebound.
                v.getContext().startActivity(new Intent(v.getContext(), FloatActivity.class));
            }
        });
        // Gravity TOP|START pins the wrap-content button to the top-left corner (top-right under
        // RTL).
        decor.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        floatView = button;
    }

    public void removeFloatView() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        // Clearing the reference makes the next showFloatView build a fresh button.
        floatView = null;
    }
}
