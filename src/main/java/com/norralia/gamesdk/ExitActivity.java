/*
 * Handles a game's exit request. exit stores the listener in a static field, then either shows an
 * ExitDialog or, when the 'cof' preferences hold an 'image' URL, opens this activity to display
 * that image. Both paths end in exitOption, which shuts down the download manager, runs
 * OtherManager.exitGameNormal and then calls the stored listener. The advert button opens
 * 'android_link' through a browsable view intent, but only when that preference is non-empty.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavel.downloadmanager.manager.DownloadManager;
import com.norralia.gamesdk.drawableCache.ImageLoader;
import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.interfa.IExitEventsListener;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.ScreenSetting;
import com.norralia.gamesdk.view.ExitDialog;
import com.norralia.gamesdk.view.ExitLayoutModel;

public class ExitActivity extends BaseActivity {
    TextView exit_title;
    View exit_horizontal_line;
    RelativeLayout rl_exit;
    Context context = this;
    /**
     * Static so that the static exitOption can reach the listener passed to exit; each call to
     * exit replaces it.
     */
    static IExitEventsListener callback;
    String image_url;
    String android_link;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setupView();
    }

    private void init() {
        imageLoader = new ImageLoader(context);
        SharedPreferences sp = getSharedPreferences("cof", MODE_PRIVATE);
        image_url = sp.getString("image", "");
        android_link = sp.getString("android_link", "");
        ScreenSetting.init(context);
    }

    private void setupView() {
        setContentView(findLayoutIdByName("ppgame_sdk_layout_exit_activity"));
        rl_exit = (RelativeLayout) findViewByName("rl_exit");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        ExitLayoutModel model = new ExitLayoutModel(this, rl_exit, dm);
        exit_title = model.exit_title;
        ImageView iv_content = model.iv_content;
        exit_horizontal_line = model.exit_horizontal_line;
        Button btn_exit_to_go = model.btn_exit_to_go;
        Button btn_exit_to_confirm = model.btn_exit_to_confirm;

        int textsize = 30;
        LayoutUtil.resetTextByRelativeParent(exit_title, context, new Size(0.0F, 0.0F, 10.0F, 0.0F, 0.0F, 10.0F), textsize, dm);
        imageLoader.DisplayImage(image_url, iv_content);
        btn_exit_to_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish is called first, so this screen closes before the exit steps and the
                // listener run.
                exitOption(context);
            }
        });
        btn_exit_to_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android_link != null && !"".equals(android_link)) {
                    visitAdvertOption();
                }
            }
        });
    }

    Handler handler = new Handler();
    private int time = 20;
    /**
     * Each run decrements time and posts itself again one second later while time stays positive;
     * starting from 20 it runs 20 times and stops at 0.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static void exit(Context context, IExitEventsListener exitCallback) {
        // 临时保存退出游戏的回调函数

        callback = exitCallback;

        SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
        String _image_url = sp.getString("image", "");

        // With no advert image the dialog is shown over the caller, which then must be an Activity
        // for the cast in showSystemDialog.
        if (_image_url == null || "".equals(_image_url)) {
            showSystemDialog(context, exitCallback);
        } else {
            // 有广告图时展示退出广告页
            Intent intent = new Intent(context, ExitActivity.class);
            context.startActivity(intent);
        }
    }

    private void visitAdvertOption() {
        Uri uri = Uri.parse(android_link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        startActivity(intent);
    }

    private static void showSystemDialog(final Context mContext, final IExitEventsListener callback) {
        ExitDialog ed = new ExitDialog((Activity) mContext, new ExitDialog.ExitCallback() {
            @Override
            public void ExitGame() {
                ExitActivity.exitOption(mContext);
            }
        });

        ed.show();
    }

    private static void exitOption(Context mContext) {
        DownloadManager.onDestory(mContext);
        OtherManager.exitGameNormal(mContext);
        // Skipped when exit was never called or was given a null listener.
        if (callback != null) {
            callback.onExitEventDispatch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
