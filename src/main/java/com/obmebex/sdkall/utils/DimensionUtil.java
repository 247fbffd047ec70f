/*
 * Screen width and height in pixels, taken from the context's display metrics, plus a dp-to-pixel
 * conversion that ScreenUtils does.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

import com.norralia.gamesdk.util.ScreenUtils;

public class DimensionUtil {

    public static int getWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context ctx, float dpValue) {
        return ScreenUtils.dp2px(ctx, dpValue);
    }
}
