/*
 * Looks up resource ids by name. Each method passes one fixed resource type ("layout", "id",
 * "string", "drawable", "style", "color" or "array") to MResource.getIdentifier, together with the
 * caller's name.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

/**
 * Resource ids by name in the app package; 0 when the resource is missing.
 */
public class RHelper {

    public static int getLayoutResIDByName(Context context, String name) {
        // For example, the name "main" is looked up as type "layout", name "main".
        return MResource.getIdentifier(context, "layout", name);
    }

    public static int getIdResIDByName(Context context, String name) {
        return MResource.getIdentifier(context, "id", name);
    }

    public static int getStringResIDByName(Context context, String name) {
        return MResource.getIdentifier(context, "string", name);
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return MResource.getIdentifier(context, "drawable", name);
    }

    public static int getStyleResIDByName(Context context, String name) {
        return MResource.getIdentifier(context, "style", name);
    }

    public static int getColorResIDByName(Context context, String name) {
        return MResource.getIdentifier(context, "color", name);
    }

    public static int getArrayResIDByName(Context context, String name) {
        return MResource.getIdentifier(context, "array", name);
    }
}
