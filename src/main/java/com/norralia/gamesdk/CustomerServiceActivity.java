/*
 * Shows a customer-service screen whose four text rows display the serviceQQ, serviceEmail,
 * officialSite and serviceTel values read through SharePreUtil, each merged into a string resource
 * found by name. onCreate runs ScreenSetting.init, then findView, which sets the layout by name
 * and takes its views from a CustomerServiceLayoutModel, then initView, which fills those views
 * and wires their clicks. Clicks are told apart by comparing the view id with ids looked up by
 * name. Back finishes the activity, the site row opens a browser and the number row opens the
 * dialer.
 */
package com.norralia.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.CustomerService;
import com.norralia.gamesdk.util.DeviceUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenSetting;
import com.norralia.gamesdk.util.SharePreUtil;
import com.norralia.gamesdk.view.CustomerServiceLayoutModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

	public static final String HEAD_URL = "deposit_head_url";
	public static final String REDIRECT_URL = "redirect_url";
	public static final String PARAMS = "params";
	public static final String URL = "customer_url";


	private TextView tv_customer_talk_to, tv_customer_email,tv_customer_visit_web, tv_customer_number;
	private LinearLayout rl_customer_root;

	private CustomerService customerService;
	private Button btn_customer_back;

	String url,game,token,head_url,number;
	ArrayList<String>  list;
	HashMap<String, Object> map;

	Context mContext = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenSetting.init(mContext);
		// findView must run before initView, because initView dereferences the views that findView
		// assigns. Swapping the two calls would throw NullPointerException.
		findView();
		initView();
	}

	private void initView() {
		customerService = new SharePreUtil(mContext).getCustomerService();
		tv_customer_talk_to.setText(findAndMergeString("ppgame_sdk_tv_customer_talk_to",customerService.serviceQQ));
		tv_customer_email.setText(findAndMergeString("ppgame_sdk_tv_customer_email",customerService.serviceEmail));
		tv_customer_visit_web.setText(findAndMergeString("ppgame_sdk_tv_customer_visit_web", customerService.officialSite));
		tv_customer_number.setText(findAndMergeString("ppgame_sdk_tv_customer_number",customerService.serviceTel));
		
		// Only the back button, the site row and the number row get this listener. The talk-to and
		// email rows only display text.
		btn_customer_back.setOnClickListener(this);
		tv_customer_visit_web.setOnClickListener(this);
		tv_customer_number.setOnClickListener(this);
	}

	private void findView() {
		setContentView(findLayoutIdByName("ppgame_sdk_activity_customer_service"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		rl_customer_root = (LinearLayout) findViewById(RHelper.getIdResIDByName(mContext, "rl_customer_root"));
		CustomerServiceLayoutModel layoutModel = new CustomerServiceLayoutModel(mContext, rl_customer_root, dm);

		btn_customer_back = layoutModel.btn_customer_back;
		tv_customer_talk_to = layoutModel.tv_customer_talk_to;
		tv_customer_email = layoutModel.tv_customer_email;
		tv_customer_visit_web = layoutModel.tv_customer_visit_web;
		tv_customer_number = layoutModel.tv_customer_number;
	}

	@Override
	public void onClick(View v) {
		int id =v.getId();
		// Ids are resolved by name on every click. The views from the layout model must carry
		// these resource ids for a branch to match; a click matching none of them does nothing.
		if (id == findViewIdByName("btn_customer_back")) {
			this.finish();
		} else if (id == findViewIdByName("tv_customer_visit_web")) {
			DeviceUtils.openUrlByBrowser(mContext, customerService.officialSite);
		} else if (id == findViewIdByName("tv_customer_number")) {
			callPhone(customerService.serviceTel);
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and needs no permission. A null
	 * number becomes the text "tel:null".
	 */
	private void callPhone(String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + number);
		intent.setData(data);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
