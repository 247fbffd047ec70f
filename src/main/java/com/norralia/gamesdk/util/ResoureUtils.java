/*
 * Wraps RHelper name lookups and reads string resources by name, including ones that hold numbers.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

public class ResoureUtils {

    /**
     * If RHelper yields 0 for the name, getString throws Resources.NotFoundException.
     */
    public static String getStringFromResoure(Context mContext, String name) {
        int resourceId = RHelper.getStringResIDByName(mContext, name);
        return mContext.getResources().getString(resourceId);
    }

    /**
     * Returns RHelper's id unchanged, 0 included, so callers can test for 0 before calling
     * getString.
     */
    public static int getStringIdFromResoure(Context mContext, String name) {
        int resourceId  = RHelper.getStringResIDByName(mContext, name);
        if (resourceId == 0)
            return 0;
        else
            return resourceId;
    }

    /**
     * The string resource must hold a number such as "12.5"; otherwise Float.valueOf throws
     * NumberFormatException.
     */
    public static float getViewSizeFromResoure(Context mContext, String name) {
        int resourceId = RHelper.getStringResIDByName(mContext, name);
        return Float.valueOf(mContext.getResources().getString(resourceId));
    }

    public static int getViewIdFromResoure(Context mContext, String name) {
        return RHelper.getIdResIDByName(mContext, name);
    }

    public static int getLayoutFromResoure(Context mContext, String name) {
        return RHelper.getLayoutResIDByName(mContext, name);
    }

    public static int getDrawableIdFromResoure(Context mContext, String name) {
        return RHelper.getDrawableResIDByName(mContext, name);
    }

    public static int getStyleId(Context mContext, String name) {
        return RHelper.getStyleResIDByName(mContext, name);
    }

}
