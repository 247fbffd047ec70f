/*
 * Lists user names as rows whose size follows the screen. getView inflates a row once, then
 * ItemLayoutModel sets the row container to a fixed fraction of the screen width and height and
 * sizes the icon button and the name text against that container. The holder keeps only the name
 * TextView, which is refilled from userNameList on every call; setUserNameList swaps the list
 * without notifying.
 */
package com.norralia.gamesdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenUtils;
import com.norralia.gamesdk.view.ViewSize;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    List<String> userNameList;
    /**
     * The constructor casts its Context to Activity, so it must be given an Activity or a
     * ClassCastException follows.
     */
    Activity mContext;
    LayoutInflater mInflater;
    DisplayMetrics displayMetrics;
    float height;

    public UserListAdapter(Context mContext, List<String> userNameList, DisplayMetrics displayMetrics, float height) {
        super();
        this.mContext = (Activity) mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.userNameList = userNameList;
        this.displayMetrics = displayMetrics;
        this.height = height;
    }

    public void setUserNameList(List<String> userNameList) {
        this.userNameList = userNameList;
    }

    @Override
    public int getCount() {
        // userNameList must be non-null here and in getItem and getView.
        return userNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return userNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHelper hodler;
        View reslutView = convertView;
        if (reslutView == null) {
            hodler = new ViewHelper();
            reslutView = mInflater.inflate(RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_layout_user_list_item"), null);

            RelativeLayout parent_relative = (RelativeLayout) reslutView.findViewById(RHelper.getIdResIDByName(mContext, "parent_relative"));
            // ItemLayoutModel below sets this container's width and height again from the screen
            // size.
            parent_relative.getLayoutParams().height = 15;
            hodler.userNameTextView = (TextView) reslutView.findViewById(RHelper.getIdResIDByName(mContext, "tv_userName"));
            // the layout model then scales the item to the screen
            new ItemLayoutModel(mContext, parent_relative, displayMetrics, reslutView);
            reslutView.setTag(hodler);
        } else {
            hodler = (ViewHelper) reslutView.getTag();
        }

        String userName = userNameList.get(position);
        // A null name leaves the row with whatever text it had before.
        if (userName != null) {
            hodler.userNameTextView.setText(userName);
        }

        return reslutView;
    }

    class ViewHelper {
        TextView userNameTextView;
    }


    /**
     * Sizes one row: it computes the container in pixels from the screen, then sizes each child
     * against that container.
     */
    class ItemLayoutModel {

        public ItemLayoutModel(Context context, View vg, DisplayMetrics displayMetrics, View itemResultView) {

            Activity mContext = (Activity) context;
            // The row spans 500 units of the reference width ViewSize.W and 59 of the reference
            // height ViewSize.H, so its pixels are widthPixels*500/W by heightPixels*59/H.
            float scaleW = 500.0f / ViewSize.W;
            float scaleH = 59.0f / ViewSize.H;
            ScreenUtils ss = new ScreenUtils();

            //parent_relative
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vg.getLayoutParams();
            // The int cast truncates, so 1080*0.5 gives 540 and 540.9 would also give 540; the
            // container is sized first because both children below are sized against parent_width
            // and parent_height.
            layoutParams.width = (int) (displayMetrics.widthPixels * scaleW);
            layoutParams.height = (int) (displayMetrics.heightPixels * scaleH);
            int parent_width = layoutParams.width;
            int parent_height = layoutParams.height;

            //view_userlist_icon(38,38)
            Button view_userlist_icon = (Button) itemResultView.findViewById(RHelper.getIdResIDByName(mContext, "view_userlist_icon"));
            // The icon's 38 by 38 design size and the container's pixel size are passed to
            // ScreenUtils.reset together with the remaining numbers as given.
            ss.reset(displayMetrics, view_userlist_icon, 38, 38, parent_width, parent_height,
                    60, 166, 550.0f, 588.0f);

            //tv_userName(360,59)
            TextView userName = (TextView) itemResultView.findViewById(RHelper.getIdResIDByName(mContext, "tv_userName"));
            ss.reset(displayMetrics, userName, 360, 59,
                    parent_width, parent_height, 90, 0, 550.0f, 588.0f);
            // Text size 28 is passed with displayMetrics so ScreenUtils can scale it to this
            // screen.
            ss.resetTextSize(mContext, displayMetrics, userName, 28);

        }

    }

}
