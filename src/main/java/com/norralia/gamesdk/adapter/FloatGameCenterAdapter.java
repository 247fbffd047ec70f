/*
 * Shows recommended games as list rows with an icon, name, star rating, download count, size and a
 * download button, and turns a button click into a download job. getView inflates and sizes a row
 * once, keeps its views in a ViewHodler stored as the row's tag, and rebinds those views for the
 * current position whenever the row is reused. A click checks the network and copies alias, link,
 * name and icon into a Game for DownloadManager. When that download reports it has finished, a
 * background thread submits the alias through a GameManager that the adapter creates on first use
 * and then keeps.
 */
package com.norralia.gamesdk.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.callback.DownloadedCallBack;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.zallavel.downloadmanager.util.ToastUtil;
import com.norralia.gamesdk.drawableCache.ImageLoader;
import com.norralia.gamesdk.entity.RecommendGame;
import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.manager.GameManager;
import com.norralia.gamesdk.util.CheckNetUtils;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ResoureUtils;

import java.util.ArrayList;

public class FloatGameCenterAdapter extends BaseAdapter {
    /**
     * Backing list for getCount, getItem and getView; when it is null getCount reports zero rows,
     * so getView is not asked for any.
     */
    ArrayList<RecommendGame> mGameArrayLists;
    ImageLoader mImageLoader;
    Context mContext;
    DisplayMetrics dm;
    /**
     * Created by the first finished download and then shared by every later one, always from the
     * background threads started in the download callback.
     */
    GameManager _mGameManager;

    public FloatGameCenterAdapter(ArrayList<RecommendGame> gameArrayLists, Context context, DisplayMetrics dm) {
        mGameArrayLists = gameArrayLists;
        mContext = context;
        // Each adapter owns its own ImageLoader, so cleanImageCache empties only this adapter's
        // cache.
        mImageLoader = new ImageLoader(context);
        this.dm = dm;
    }

    @Override
    public Object getItem(int position) {
        return mGameArrayLists == null ? 0 : mGameArrayLists.get(position);
    }

    @Override
    public int getCount() {
        return mGameArrayLists == null ? 0 : mGameArrayLists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        View mView = null;
        // A null convertView means a brand-new row, so the layout is inflated and the icon, texts
        // and button are sized once; a recycled row already carries its ViewHodler in its tag.
        if (convertView == null) {
            mViewHodler = new ViewHodler();
            mView = LayoutInflater.from(mContext).inflate(RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_item_game_list"), null);
            mViewHodler.iconImageView = (ImageView) mView.findViewById(RHelper.getIdResIDByName(mContext, "game_list_icon"));
            // Pixel sizes are scaled against dm by LayoutUtil, and the ITEM_ICON_L value comes
            // from getViewSize, so it can differ between resource sets.
            LayoutUtil.resetViewByRelativeParent(mViewHodler.iconImageView, new Size(150, 150, 0, getViewSize("ITEM_ICON_L"), 0, 0), dm, true);
            mViewHodler.nameTextView = (TextView) mView.findViewById(RHelper.getIdResIDByName(mContext, "game_list_name"));
            LayoutUtil.resetTextByRelativeParent(mViewHodler.nameTextView, mContext, null, 42.0f, dm);
            mViewHodler.goodRatingBar = (RatingBar) mView.findViewById(RHelper.getIdResIDByName(mContext, "game_list_good"));
            mViewHodler.downloadTotalTextView = (TextView) mView.findViewById(RHelper.getIdResIDByName(mContext, "game_list_download_total"));
            LayoutUtil.resetText(mViewHodler.downloadTotalTextView, mContext, null, 30.0f, dm);
            mViewHodler.sizeTextView = (TextView) mView.findViewById(RHelper.getIdResIDByName(mContext, "game_list_size"));
            LayoutUtil.resetText(mViewHodler.sizeTextView, mContext, null, 30.0f, dm);
            mViewHodler.downloadButton = (Button) mView.findViewById(RHelper.getIdResIDByName(mContext, "game_list_download"));
            LayoutUtil.resetButtonSizeByRelativeParent(mViewHodler.downloadButton, mContext, new Size(getViewSize("DOWNLOAD_BUTTON_W"), getViewSize("DOWNLOAD_BUTTON_H"),
                    0, 0, getViewSize("DOWNLOAD_BUTTON_R"), 0), 34.0f, dm);

            // Keeping the holder as the tag lets a recycled row skip the findViewById lookups and
            // resizing.
            mView.setTag(mViewHodler);
        } else {
            mView = convertView;
            mViewHodler = (ViewHodler) mView.getTag();
        }
        // Binding runs on every call, for fresh and recycled rows alike, so every shown field is
        // overwritten with this position's data.
        final RecommendGame recommendGame = mGameArrayLists.get(position);
        mImageLoader.DisplayImage(recommendGame.icon, mViewHodler.iconImageView);
        mViewHodler.nameTextView.setText(recommendGame.name);
        // The string resource is a format string, and download_total fills its placeholder; the
        // size line below works the same way.
        mViewHodler.downloadTotalTextView.setText(mContext.getString(
                RHelper.getStringResIDByName(mContext, "ppgame_sdk_game_item_download_total"), recommendGame.download_total));
        mViewHodler.sizeTextView.setText(mContext.getString(RHelper.getStringResIDByName(mContext, "ppgame_sdk_game_item_gamesize"), recommendGame.size));
        mViewHodler.goodRatingBar.setRating(recommendGame.star);

        // The listener is replaced on every bind, so a recycled button starts the download for the
        // game it now shows, held by the final recommendGame.
        mViewHodler.downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no connection it only shows a toast about the network and starts nothing.
                if (!CheckNetUtils.isNetworkConnected(mContext)) {
                    ToastUtil.showToast(mContext, "网络异常，请检查网络");
                    return;
                }

                if (recommendGame != null) {
                    Game game = new Game();
                    game.setAlias(recommendGame.alias);
                    game.setLink(recommendGame.link);
                    game.setName(recommendGame.name);
                    game.setIcon(recommendGame.icon);
                    // The callback receives the alias of the finished game and uses it for the
                    // download record.
                    DownloadManager.addDownloadMission(mContext, game, new DownloadedCallBack() {

                        @Override
                        public void downloadFinishCallBack(final String alias) {
                            // The record is submitted on a new thread, not on the thread that
                            // delivers the download callback.
                            new Thread() {
                                @Override
                                public void run() {
                                    // Lazy creation: the first finished download builds the
                                    // GameManager, and later downloads reuse the same instance.
                                    if (null == _mGameManager) {
                                        _mGameManager = new GameManager(mContext, null);
                                    }
                                    // 提交下载记录
                                    _mGameManager.submitDownloadRecord(alias);
                                    super.run();
                                }
                            }.start();
                        }

                    });
                }
            }

        });


        return mView;
    }

    /**
     * Empties the cache of the ImageLoader that was created in the constructor.
     */
    public void cleanImageCache() {
        mImageLoader.clearCache();
    }

    class ViewHodler {
        ImageView iconImageView;
        TextView nameTextView;
        RatingBar goodRatingBar;
        TextView downloadTotalTextView;
        TextView sizeTextView;
        Button downloadButton;
    }

    /**
     * Looks up a size by key through ResoureUtils; the ITEM_ICON_L and DOWNLOAD_BUTTON_W, _H and
     * _R keys used in getView all pass through here.
     */
    public float getViewSize(String key) {
        return ResoureUtils.getViewSizeFromResoure(mContext,key);
    }
}
