/*
 * Shows a top-up amount screen: it builds a grid of preset amounts from a string array resource,
 * lets the user pick or type an amount, checks that it lies between 1 and 100000, and starts
 * DepositsActivity with that amount as a double plus the "info" extra from its own intent.
 * onCreate runs init, findView, initView and showView in that order. init must come first, because
 * findView reads moneyNumber and mContext. One onClick serves every control; preset cells are told
 * apart by the ids 0..n-1 set in findView. Both child screens are started with MONEY_REQUEST, and
 * a FINISH_RESULT reply closes this screen as well.
 */
package com.norralia.gamesdk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.StringUtil;
import com.norralia.gamesdk.util.Toasts;

public class MoneyActivity extends BaseActivity implements View.OnClickListener {
	// 金额
	public final static String MONEY = "money";
	public final static String INFO = "info";
	// 支付宝
	public final static int ZHI_FU_BAO = 0;
	public final static int CAI_FU_TONG = 1;
	// 储值卡充值
	public final static int CHU_ZHI_KA = 2;
	// 移动充值卡充值
	public final static int YI_DONG_CHONG_ZHI_KA = 3;
	// 联通充值卡充值
	public final static int LIAN_TONG_CHONG_ZHI_KA = 4;
	// 电信充值
	public final static int DIAN_XIN_CHONG_ZHI_KA = 5;
	// 充值请求码
	public final static int MONEY_REQUEST = 10012;
	// 充值返回码
	public final static int FINISH_RESULT = 10013;

	/**
	 * Preset cells per table row; with 10 amounts the rows hold 4, 4 and 2 cells.
	 */
	private static final int MONEY_LIST_LINE_MAX = 4;

	private TextView tv_sdk_money_user;
	private TextView tv_sdk_deposits_money;
	EditText et_money;

	private EditText et_binding_input_username;
	private EditText et_binding_input_pass;
	private EditText et_binding_verification_code;

	LinearLayout ll_money;
	// 等待进度对话框
	public static final int WAIT_DIALOG = 10;

	/**
	 * Preset amount labels, loaded in init; each label's index is also the view id of its cell.
	 */
	String[] moneyNumber;
	/**
	 * Starts as the "originalMoney" extra, which can be null, and is replaced by the trimmed text
	 * field when the user confirms.
	 */
	String money;

	Context mContext;

	/**
	 * Switches on msg.what: 1 removes the wait dialog, shows the success text and shows the amount
	 * panel again; 3 shows the message carried by the User; 4 shows the timeout text; other values
	 * are ignored.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The User is read before the switch, but only case 3 uses it.
			User user = (User) msg.getData().getSerializable("user");
			switch (msg.what) {
			case 1:
				removeDialog(WAIT_DIALOG);
				Toasts.makeTextLong(mContext,
						findStringByName("ppgame_sdk_tv_binding_success"));
				showMoneyView();
				break;
			case 3:
				Toasts.makeTextLong(mContext, user.getMessage());
				break;
			case 4:
				Toasts.makeTextLong(mContext,
						findStringByName("ppgame_sdk_text_timeout"));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		findView(mContext);
		initView();
		showView();
	}

	private void init() {
		mContext = this;
		moneyNumber = getResources().getStringArray(
				RHelper.getArrayResIDByName(mContext, "ppgame_money"));
		money = getIntent().getStringExtra("originalMoney");
	}

	private void findView(Context context) {
		setContentView(findLayoutIdByName("ppgame_sdk_activity_money"));
		ll_money = (LinearLayout) findViewByName("ll_money");

		Button bt_sdk_deposits_back_to_game = (Button) findViewByName("bt_sdk_deposits_back_to_game");
		bt_sdk_deposits_back_to_game.setOnClickListener(this);

		Button btn = (Button) findViewByName("et_money_sure");
		LayoutUtil.resetButtonSize(btn, context, new Size(0f, 90f, 80f, 0, 0,
				60f), 36f, getResources().getDisplayMetrics());
		btn.setOnClickListener(this);

		tv_sdk_money_user = (TextView) findViewByName("tv_sdk_deposits_user");
		tv_sdk_deposits_money = (TextView) findViewByName("tv_sdk_deposits_money");
		et_money = (EditText) findViewByName("et_money");

		TextView tv_money_service = (TextView) findViewByName("tv_money_service");
		tv_money_service.setOnClickListener(this);

		TableLayout tl_money_root = (TableLayout) findViewByName("tl_money_root");
		int moneySize = moneyNumber.length;
		TableRow itemRow = null;
		// A new row opens whenever i is a multiple of 4, so i=0 opens row one and i=4 opens row
		// two; because i=0 always opens a row, itemRow is set before the first addView.
		for (int i = 0; i < moneySize; i++) {
			if (i % MONEY_LIST_LINE_MAX == 0) {
				TableLayout.LayoutParams itemRowLL = new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				itemRow = new TableRow(this);
				tl_money_root.addView(itemRow, itemRowLL);
			}
			TableRow.LayoutParams ll = new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			if (i < MONEY_LIST_LINE_MAX) {
				ll.setMargins(1, 1, 1, 1);
			} else {
				ll.setMargins(1, 1, 1, 1);
			}
			TextView tv = new TextView(this);
			tv.setBackgroundColor(Color.WHITE);
			tv.setPadding(0, 10, 0, 10);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);

			// The cell's index becomes its id, which is how onClick maps a tapped cell back to
			// moneyNumber.
			tv.setId(i);
			tv.setTextColor(getResources().getColorStateList(
					RHelper.getColorResIDByName(mContext,
							"ppgame_sdk_gray")));

			tv.setText(moneyNumber[i]);
			tv.setOnClickListener(this);
			itemRow.addView(tv, ll);
		}
	}

	// 初始化视图
	private void initView() {
		// Shows the current user name and centers the name and its label vertically; the casts
		// need both views to sit inside a RelativeLayout.
		tv_sdk_money_user.setText(UserManager.getCurrentName(mContext));
		((RelativeLayout.LayoutParams) tv_sdk_money_user.getLayoutParams())
				.addRule(RelativeLayout.CENTER_VERTICAL);
		((RelativeLayout.LayoutParams) findViewByName(
				"tv_sdk_deposits_user_str").getLayoutParams()).addRule(
				RelativeLayout.CENTER_VERTICAL);

		// Hides the amount label and its value on this screen; only the input field carries the
		// amount.
		findViewByName("tv_sdk_deposits_money_str").setVisibility(View.GONE);
		tv_sdk_deposits_money.setVisibility(View.GONE);
		// Prefills the field only when an "originalMoney" extra with text was passed in.
		if (!StringUtil.isEmpty(money)) {
			et_money.setText(money);
		}
	}

	// 显示充值页面
	private void showView() {
		showMoneyView();
	}

	// 显示充值页面
	private void showMoneyView() {
		ll_money.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by resource name when a click arrives, and the named controls are
		// checked before the preset-cell branch.
		if (id == findViewIdByName("tv_money_service")) {
			startActivityForResult(new Intent(mContext,
					CustomerServiceActivity.class), MONEY_REQUEST);

		} else if (id == RHelper.getIdResIDByName(mContext,
				"bt_sdk_deposits_back_to_game")) {
			finish();
		} else if (id == findViewIdByName("et_money_sure")) {
			money = et_money.getText().toString().trim();
			if ("".equals(money)) {
				Toasts.makeTextLong(mContext,
						findStringByName("p2r9r_sdk_deposits_no_choose_money"));
			} else {
				// Range check on the float value: "0.5" is below 1 and "100000.5" is above 100000,
				// so both are rejected, while "1" and "100000" are accepted.
				if (Float.valueOf(money).compareTo(Float.valueOf(1.0f)) < 0
						|| Float.valueOf(money).compareTo(
								Float.valueOf(100000.0f)) > 0) {
					Toasts.makeText(mContext, "请输入0到10万之间的整数");
				} else {
					Intent deposits = new Intent(mContext,
							DepositsActivity.class);
					deposits.putExtra("money", Double.parseDouble(money)); // DepositsActivity reads a double
					// Passes the caller's "info" extra through unchanged; it is null if the caller
					// gave none.
					deposits.putExtra("info",
							getIntent().getStringExtra("info"));
					startActivityForResult(deposits, MONEY_REQUEST);
				}
			}
		} else {
			// A preset cell only copies its label into the field, so the user still has to press
			// the confirm button.
			if (id < moneyNumber.length) {
				et_money.setText(moneyNumber[id]);
			} else if (id == findViewIdByName("btn_binding_back")) {
				showMoneyView();
			} else if (id == findViewIdByName("btn_register")) {
				String username = et_binding_input_username.getText()
						.toString().trim();
				if (username == null || username.equals("")) {
					Toasts.makeText(mContext,
							findStringByName("ppgame_sdk_text_no_username"));
					return;
				} else {
					String password = et_binding_input_pass.getText()
							.toString().trim();
					if (password == null || password.equals("")) {
						Toasts.makeText(mContext,
								findStringByName("ppgame_sdk_text_no_password"));
						return;
					} else {
						String verifyCode = et_binding_verification_code
								.getText().toString().trim();
						if (verifyCode == null
								|| verifyCode.equals("")) {
							Toasts.makeText(mContext,
									findStringByName("ppgame_sdk_text_no_password"));
							return;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes only on a FINISH_RESULT reply to MONEY_REQUEST; any other result, such as a back
		// press from the child, leaves this screen open.
		if (requestCode == MONEY_REQUEST && resultCode == FINISH_RESULT) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the managed wait dialog on request; case 1 of mHandler removes it through
		// removeDialog.
		if (id == WAIT_DIALOG) {
			ProgressDialog pd = new ProgressDialog(mContext);
			pd.setMessage("加載中...");
			return pd;
		} else {
			return super.onCreateDialog(id);
		}
	}

}
