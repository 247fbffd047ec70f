/*
 * Shows question types as spinner rows and marks the selected ones. Selection lives in
 * selectStateMap, keyed by position, which initMap fills with false for each item. Callers read or
 * replace the map through getStateMap and setStateMap, and getView copies each position's flag
 * into its row TextView's selected state.
 */
package com.norralia.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralia.gamesdk.entity.QuestionType;
import com.norralia.gamesdk.util.RHelper;

import java.util.HashMap;
import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    Context mContext;
    List<QuestionType> questionTypes;
    /**
     * Every position from 0 to size minus 1 needs an entry, because getView unboxes the Boolean
     * and a missing key throws NullPointerException.
     */
    HashMap<Integer, Boolean> selectStateMap;
    /**
     * Row height in pixels; 0 or less keeps the height given by the layout.
     */
    int itemHeight = 0;

    public QuestionTypeAdapter(Context mContext, List<QuestionType> questionTypes, int itemHeight) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.questionTypes = questionTypes;
        this.itemHeight = itemHeight;
        initMap();
    }


    /**
     * Builds a fresh map with one false entry per current item, so three types give {0=false,
     * 1=false, 2=false}.
     */
    public void initMap() {
        selectStateMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < questionTypes.size(); i++) {
            selectStateMap.put(i, false);
        }
    }

    /**
     * Returns the live map, so a caller's changes show on the next getView.
     */
    public HashMap<Integer, Boolean> getStateMap() {

        return selectStateMap;

    }

    /**
     * Replaces the map outright; the new map must cover every position.
     */
    public void setStateMap(HashMap<Integer, Boolean> stateMap) {

        selectStateMap = stateMap;

    }

    @Override
    public int getCount() {
        return questionTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return questionTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        View resultView = convertView;
        if (resultView == null) {
            resultView = mInflater.inflate(RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_layout_spinner_item"), null);
            hodler = new ViewHodler();
            hodler.mSponnerItemText = (TextView) resultView.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_spinner_text"));
            // The height is applied only when a row is created; recycled rows keep the height they
            // were given then.
            if (itemHeight > 0) {
                hodler.mSponnerItemText.getLayoutParams().height = itemHeight;
            }
            resultView.setTag(hodler);
        } else {
            hodler = (ViewHodler) resultView.getTag();
        }
        final QuestionType qt = questionTypes.get(position);
        if (qt != null) {

            String title = qt.title;
            // A null or empty title does not overwrite the row's current text.
            if (title != null && !"".equals(title)) {
                hodler.mSponnerItemText.setText(title);
            }

            // 刷新item样式
            if (selectStateMap.get(position)) {

                hodler.mSponnerItemText.setSelected(true);

            } else {

                hodler.mSponnerItemText.setSelected(false);

            }

        }

        return resultView;
    }

    class ViewHodler {
        TextView mSponnerItemText;
    }

}
