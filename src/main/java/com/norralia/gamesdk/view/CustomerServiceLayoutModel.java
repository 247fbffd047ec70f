/*
 * Looks up the customer service screen's views in the hosting activity by resource name. The four
 * text views and the back button are kept as public fields, for the activity to fill in and wire
 * up. The context must be a BaseActivity whose current content holds these ids.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.RHelper;

public class CustomerServiceLayoutModel extends ViewModel {
    public TextView tv_customer_talk_to;
    public TextView tv_customer_number;
    public TextView tv_customer_email;
    public TextView tv_customer_visit_web;

    public Button btn_customer_back;


    public CustomerServiceLayoutModel(Context context, LinearLayout baseLayout, DisplayMetrics dm) {


        // A context that is not a BaseActivity throws ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) context;

        // Looked up through BaseActivity's name-based lookup; the other views go through
        // findViewById with an RHelper id.
        ImageView iv_customer_title = (ImageView) baseActivity.findViewByName("iv_customer_title");


        // If the activity's current content has no view with one of these ids, findViewById
        // returns null, and the cast leaves that variable or field null.
        LinearLayout ll_customer_talk_to = (LinearLayout) baseActivity.findViewById(RHelper.getIdResIDByName(context, "ll_customer_talk_to"));
        LinearLayout ll_customer_number = (LinearLayout) baseActivity.findViewById(RHelper.getIdResIDByName(context, "ll_customer_number"));
        LinearLayout ll_customer_email = (LinearLayout) baseActivity.findViewById(RHelper.getIdResIDByName(context, "ll_customer_email"));
        LinearLayout ll_customer_visit_web = (LinearLayout) baseActivity.findViewById(RHelper.getIdResIDByName(context, "ll_customer_visit_web"));

        // These are the only text views kept as fields; the row layouts and title image above stay
        // local to the constructor.
        tv_customer_talk_to = (TextView) baseActivity.findViewById(RHelper.getIdResIDByName(context, "tv_customer_talk_to"));
        tv_customer_email = (TextView) baseActivity.findViewById(RHelper.getIdResIDByName(context, "tv_customer_email"));
        tv_customer_visit_web = (TextView) baseActivity.findViewById(RHelper.getIdResIDByName(context, "tv_customer_visit_web"));
        tv_customer_number = (TextView) baseActivity.findViewById(RHelper.getIdResIDByName(context, "tv_customer_number"));

        // Exposed so the activity can attach its own back handling; no listener is set here.
        btn_customer_back = (Button) baseActivity.findViewById(RHelper.getIdResIDByName(context, "btn_customer_back"));

    }
}
