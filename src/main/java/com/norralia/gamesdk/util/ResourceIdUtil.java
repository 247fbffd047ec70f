/*
 * Resolves resource ids by type and name within the context's own package. Each resource type has
 * a thin wrapper, and every wrapper calls getIdByType.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import java.util.Objects;

public class ResourceIdUtil {

    /**
     * A null context throws NullPointerException with the given message; an unknown name returns
     * 0, so callers check for 0 before using the id.
     */
    public static int getIdByType(Context mContext, String typeName, String idName) {
        Objects.requireNonNull(mContext, "-----获取id的上下文为空-----");
        return mContext.getResources().getIdentifier(idName, typeName, mContext.getPackageName());
    }

    public static int getLayoutId(Context mContext, String layoutName) {
        return getIdByType(mContext, "layout", layoutName);
    }

    public static int getViewId(Context mContext, String viewName) {
        return getIdByType(mContext, "id", viewName);
    }

    public static int getDrawableId(Context mContext, String drawableName) {
        return getIdByType(mContext, "drawable", drawableName);
    }

    public static int getStringId(Context mContext, String stringName) {
        return getIdByType(mContext, "string", stringName);
    }

    public static int getColorId(Context mContext, String colorName) {
        return getIdByType(mContext, "color", colorName);
    }

    public static int getStyleId(Context mContext, String name) {
        return getIdByType(mContext, "style", name);
    }

    public static int getDimenId(Context mContext, String name) {
        return getIdByType(mContext, "dimen", name);
    }

}
