package com.norralia.gamesdk;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.norralia.gamesdk.util.ResourceIdUtil;

/**
 * Base of the SDK screens: looks up views, strings and drawables by resource name.
 */
public class BaseActivity extends Activity {

    public int findLayoutIdByName(String name) {
        return ResourceIdUtil.getLayoutId(this, name);
    }

    /**
     * Returns whatever findViewById gives for that id, so null when the view is not in the current
     * layout.
     */
    public View findViewByName(String name) {
        return findViewById(findViewIdByName(name));
    }

    public int findViewIdByName(String name) {
        return ResourceIdUtil.getViewId(this, name);
    }

    public int findStringIdByName(String name) {
        return ResourceIdUtil.getStringId(this, name);
    }

    public String findStringByName(String name) {
        return getString(findStringIdByName(name));
    }

    /** Returns the drawable resource id, not a Drawable. */
    public int findDrawableIdByName(String name) {
        return ResourceIdUtil.getDrawableId(this, name);
    }

    /** The label resName merged with value: through %s when the label holds it, else appended. */
    public String findAndMergeString(String resName, String value) {
        String text = findStringByName(resName);
        // Example: label "余额：%s" with "10" gives "余额：10"; label "余额：" with "10" also gives
        // "余额：10".
        if (text.contains("%s")) {
            return String.format(text, value);
        }
        return text + value;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
