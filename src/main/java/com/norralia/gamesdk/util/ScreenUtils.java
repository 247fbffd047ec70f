/*
 * Resizes views in proportion to the screen. Each reset method divides the requested size by
 * ViewSize.W or ViewSize.H, multiplies that ratio by the display's pixel width or height, and
 * scales margins by a ratio of two given lengths. The remaining methods convert between dp and
 * pixels using the display density and set up a WebView.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.view.ViewSize;

public class ScreenUtils {

    /**
     * Any orientation other than portrait, including undefined, is reported as landscape.
     */
    public static int getScreenOrientation(Context ctx) {
        if (ctx.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else if (ctx.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The view's parent must give it RelativeLayout.LayoutParams, or the cast below throws
     * ClassCastException; the params are edited in place and not set back on the view.
     */
    public void reset(DisplayMetrics localDisplayMetrics, View view, int w, int h, int top, float tw, int th) {
        float orginalW = ViewSize.W;
        float orginalH = ViewSize.H;
        float w_Scale = w / orginalW;
        float h_Scale = h / orginalH;

        RelativeLayout.LayoutParams local = (RelativeLayout.LayoutParams) view.getLayoutParams();
        local.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The division is done in float: with w 500, ViewSize.W 1000 and a 1080-pixel-wide
        // display, the width is 540, truncated toward zero.
        local.width = (int) (w_Scale * localDisplayMetrics.widthPixels);
        local.height = (int) (h_Scale * localDisplayMetrics.heightPixels);
        // Scales top by th / tw: top 100, tw 1000 and th 1920 give a margin of 192.
        local.topMargin = (int) (top / tw * th);
    }

    public void reset(DisplayMetrics localDisplayMetrics, View view, float w, float h, int root_w, int root_h, int view_l, int view_t, float root_lw, float root_th) {
        float orginalW = ViewSize.W;
        float orginalH = ViewSize.H;
        float w_Scale = w / orginalW;
        float h_Scale = h / orginalH;

        RelativeLayout.LayoutParams local = (RelativeLayout.LayoutParams) view.getLayoutParams();

        local.width = (int) (w_Scale * localDisplayMetrics.widthPixels);
        local.height = (int) (h_Scale * localDisplayMetrics.heightPixels);

        // Left and top margins are scaled by root_w / root_lw and root_h / root_th; right and
        // bottom are set to 0.
        local.setMargins((int) (view_l / root_lw * root_w), (int) (view_t / root_th * root_h), 0, 0);
    }

    /**
     * Same as the second reset, but for views whose parent is a LinearLayout, whose params type it
     * casts to.
     */
    public void resetByLinearParent(DisplayMetrics localDisplayMetrics, View view, float w, float h, int root_w, int root_h, int view_l, int view_t, float root_lw, float root_th) {
        float orginalW = ViewSize.W;
        float orginalH = ViewSize.H;
        float w_Scale = w / orginalW;
        float h_Scale = h / orginalH;

        LinearLayout.LayoutParams local = (LinearLayout.LayoutParams) view.getLayoutParams();

        local.width = (int) (w_Scale * localDisplayMetrics.widthPixels);
        local.height = (int) (h_Scale * localDisplayMetrics.heightPixels);

        local.setMargins((int) (view_l / root_lw * root_w), (int) (view_t / root_th * root_h), 0, 0);
    }

    public void resetTextSize(Context context, DisplayMetrics localDisplayMetrics, TextView view, float w) {
        float orginalW = ViewSize.W;
        float w_Scale = w / orginalW;
        // The scaled width in pixels is converted to sp by ViewSize.px2sp before it is used as the
        // text size.
        view.setTextSize(ViewSize.px2sp(context, w_Scale * localDisplayMetrics.widthPixels));
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way: 100 px at density 2.75 gives 36.36 + 0.5, so 36.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void setWebViewAttribute(WebView webView){
        WebSettings webSettings = webView.getSettings();
        // Pages are loaded from the network, not from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true); //设置JS可运行
        webSettings.setLoadWithOverviewMode(true);
    }

}
