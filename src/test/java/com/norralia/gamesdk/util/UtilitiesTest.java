/*
 * Tests three utility classes under Robolectric: SDCardUtil saving and reading per-user JSON on
 * mounted external storage, ArrayUtil's two insert variants, and BitmapCache's state-list drawable
 * built from an asset path that does not load.
 */
package com.norralia.gamesdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The saved-account file on external storage, array inserts and drawables from asset paths. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void accountFileKeepsEachSavedUserUntilDeleted() throws Exception {
        // Robolectric reports external storage as mounted, so the SD-card code has somewhere to
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new SDCardUtil().saveDataBySDCard(new JSONObject().put("n", 1), "alice");
        SDCardUtil sd = new SDCardUtil(); // holds alice's file
        sd.saveDataBySDCard(new JSONObject().put("n", 2), "bob");
        sd.saveDataBySDCard(new JSONObject().put("n", 3), "carol");
        // Each name is read back through a new SDCardUtil, so the check covers one instance
        // reading what others wrote; JSONObject renders {"n":1} with no spaces.
        assertEquals("{\"n\":1} {\"n\":2} {\"n\":3}", new SDCardUtil().getJsonByName("alice") + " "
                + new SDCardUtil().getJsonByName("bob") + " " + new SDCardUtil().getJsonByName("carol"));
        sd.deleteFile();
        assertNull(new SDCardUtil().getJsonByName("alice"));
    }

    @Test
    public void insertingKeepsTheElementsBeforeTheIndex() {
        String[] names = {"a", "b", "c"};
        assertArrayEquals(new String[] {"a", "x", "b", "c"}, ArrayUtil.insertElement(names, 1, "x"));
        // The same names array is passed again, so this expectation assumes the growing insert
        // left it as a, b, c; here "c" is dropped to keep the length at 3.
        assertArrayEquals(new String[] {"a", "x", "b"}, ArrayUtil.insertElementKeepLength(names, 1, "x"));
    }

    @Test
    public void ninePatchPathThatDoesNotLoadStaysTransparent() {
        Drawable d = BitmapCache.getStateListPatchDrawable(RuntimeEnvironment.getApplication(), "btn_down.9.png", "-16777216", true);
        // The pressed item is expected to be transparent because the nine-patch did not load,
        // while any other state shows the colour passed as a string.
        d.setState(new int[] {android.R.attr.state_pressed});
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) d.getCurrent()).getColor());
        d.setState(new int[] {android.R.attr.state_enabled});
        assertEquals(Color.BLACK, ((ColorDrawable) d.getCurrent()).getColor());
    }
}
