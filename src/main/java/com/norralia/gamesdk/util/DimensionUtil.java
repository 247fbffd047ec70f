/*
 * Converts dp to pixels by delegating entirely to ScreenUtils.dp2px.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

public class DimensionUtil {

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtils.dp2px(context, dpValue);
    }
}
