package com.norralia.gamesdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The saved-account file on external storage and the order of saved names. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    @Test
    public void accountFileKeepsEachSavedUserUntilDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new SDCardUtil().saveDataBySDCard(new JSONObject().put("n", 1), "alice");
        SDCardUtil sd = new SDCardUtil(); // holds alice's file
        sd.saveDataBySDCard(new JSONObject().put("n", 2), "bob");
        sd.saveDataBySDCard(new JSONObject().put("n", 3), "carol");
        assertEquals("{\"n\":1} {\"n\":2} {\"n\":3}", new SDCardUtil().getJsonByName("alice") + " "
                + new SDCardUtil().getJsonByName("bob") + " " + new SDCardUtil().getJsonByName("carol"));
        sd.deleteFile();
        assertNull(new SDCardUtil().getJsonByName("alice"));
    }

    @Test
    public void insertingKeepsTheElementsBeforeTheIndex() {
        String[] names = {"a", "b", "c"};
        assertArrayEquals(new String[] {"a", "x", "b", "c"}, ArrayUtil.insertElement(names, 1, "x"));
        assertArrayEquals(new String[] {"a", "x", "b"}, ArrayUtil.insertElement2(names, 1, "x"));
    }
}
