/*
 * Shows a deposit screen that lists eight payment types, starts the chosen payment and closes the
 * SDK's screens once a payment succeeds. onCreate reads the amount and the isRation flag, then
 * builds one clickable row per type whose view id (1 to 8) equals the matching type constant, and
 * hides rows according to that flag or the 'payment' config. A click on type 1, 2, 3, 7 or 8
 * places an order on a background thread through BillingManager.payByYinLian, and mHandler
 * receives the reply on the main thread and passes it to that provider's SDK. Types 4 to 6 open
 * CaiFuTongActivity instead, and a success from any route ends in exitPay.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.gamesdk.deposit.caifutong.CaiFuTongActivity;
import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.deposit.yinlian.UnionpayUtils;
import com.norralia.gamesdk.deposit.zhifubao.Zhifubao;
import com.norralia.gamesdk.interfa.PaySuccessInterface;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.ApplicationHelper;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.FinishUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.view.SystemDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Payment type codes; each equals the view id given to its row (list position plus one), so
     * onClick and mHandler can switch on these values directly.
     */
    public static final int ZHI_FU_BAO = 1;
    public static final int YIN_LIAN = 2;
    public static final int XIN_YONG_KA = 3;
    public static final int CAI_FU_TONG_YI_DONG = 4;
    public static final int CAI_FU_TONG_LIAN_TONG = 5;
    public static final int CAI_FU_TONG_DIAN_XIN = 6;
    public static final int GOOGLE_PAY = 7;
    public static final int WEIXIN = 8;

    //银联常量
    public static final int YIN_LIAN_REQUEST_CODE = 10;

    /**
     * Request code for CaiFuTongActivity; a FINISH_RESULT returned under it triggers exitPay in
     * onActivityResult.
     */
    public static final int DEPOSITS_REQUEST = 10014;
    public static final int FINISH_RESULT = 10015;

    private Context mContext;

    private BillingManager billingManager = new BillingManager();
    private DialogUtil dialogUtil;

    /**
     * Assigned only when a GOOGLE_PAY order reply arrives, and null until then; kept so
     * onActivityResult can pass GooglePay.REQUEST_CODE results to it.
     */
    private GooglePay googlePay;

    private TextView tv_sdk_deposits_user, tv_sdk_deposits_money, ppgame_deposit_hint_text;

    /**
     * Deposit amount from the launching intent's 'money' extra, 0.0 when absent; it is shown on
     * screen and sent with every order.
     */
    private double money;
    /**
     * Set only by a 'success' result under YIN_LIAN_REQUEST_CODE and cleared right after that
     * result has called exitPay.
     */
    private boolean isNeedExitPay = false;

    /**
     * Chooses how showDepositView filters rows: false shows only types 1 and 8, true shows every
     * type except those listed in the 'payment' config.
     */
    private boolean isRation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("DepositsActivity create");
        // init must run first, because showDepositView reads iconId, nameId and isRation, and
        // initView reads money.
        init();
        showDepositView(mContext);
        initView();
        // Registering with the collector lets exitActivity finish this screen together with the
        // other registered screens.
        FinishUtil.getActivityCollector().addActivity(this);
    }

    /**
     * 初始化
     */
    private void init() {
        mContext = DepositsActivity.this;
        dialogUtil = new DialogUtil(this);

        // Both arrays are in type order, so index i holds the icon and label for type i + 1. They
        // must stay the same length, because showDepositView indexes nameId within iconId's
        // bounds.
        iconId = new int[]{
                findDrawableIdByName("ppgame_sdk_botton_deposit_type1"),
                findDrawableIdByName("ppgame_sdk_botton_deposit_type2"),
                findDrawableIdByName("ppgame_sdk_botton_deposit_type3"),
                findDrawableIdByName("ppgame_sdk_botton_deposit_type4"),
                findDrawableIdByName("ppgame_sdk_botton_deposit_type5"),
                findDrawableIdByName("ppgame_sdk_botton_deposit_type6"),
                findDrawableIdByName("ppgame_sdk_botton_deposit_type7"),
                findDrawableIdByName("ppgame_sdk_botton_deposit_type8"),
        };
        nameId = new int[]{
                findStringIdByName("p2r9r_sdk_deposit_type1"),
                findStringIdByName("p2r9r_sdk_deposit_type2"),
                findStringIdByName("p2r9r_sdk_deposit_type3"),
                findStringIdByName("p2r9r_sdk_deposit_type4"),
                findStringIdByName("p2r9r_sdk_deposit_type5"),
                findStringIdByName("p2r9r_sdk_deposit_type6"),
                findStringIdByName("p2r9r_sdk_deposit_type7"),
                findStringIdByName("p2r9r_sdk_deposit_type8"),
        };
        money = getIntent().getDoubleExtra("money", 0.00);
        isRation = getSharedPreferences("cof", MODE_PRIVATE).getBoolean("isRation", false); // as UserManager.parseCof stores it
    }

    private void showDepositView(Context context) {
        setContentView(findLayoutIdByName("ppgame_sdk_activity_deposit"));

        ((Button) findViewByName("bt_sdk_deposits_back_to_game")).setOnClickListener(this);
        tv_sdk_deposits_user = (TextView) findViewByName("tv_sdk_deposits_user");
        tv_sdk_deposits_money = (TextView) findViewByName("tv_sdk_deposits_money");
        ppgame_deposit_hint_text = (TextView) findViewByName("ppgame_deposit_hint_text");
        TextView tv_deposit_customer_service = (TextView) findViewByName("tv_deposit_customer_service");
        tv_deposit_customer_service.setOnClickListener(this);

        LinearLayout ll_deposit_type_root = (LinearLayout) findViewByName("ll_deposit_type_root");
        LinearLayout ll_deposit_type_parent_root = (LinearLayout) findViewByName("ll_deposit_type_parent_root");
        // Rows are added in order, so child index j has id j + 1; the fixed getChildAt(0..7) calls
        // below depend on this.
        for (int i = 0; i < iconId.length; i++) {
            ll_deposit_type_root.addView(getChildView(ll_deposit_type_parent_root, (i + 1), iconId[i], nameId[i]));
        }
        UserManager userManager = new UserManager(this, null);
        // A comma-separated list of type codes, for example "2,4"; it only matters when isRation
        // is true.
        String[] payments = userManager.getConfByKey("payment").split(",");

        if (!isRation) {
            ll_deposit_type_root.getChildAt(0).setVisibility(View.VISIBLE);
            ll_deposit_type_root.getChildAt(7).setVisibility(View.VISIBLE);
            ll_deposit_type_root.getChildAt(1).setVisibility(View.GONE);
            ll_deposit_type_root.getChildAt(2).setVisibility(View.GONE);
            ll_deposit_type_root.getChildAt(3).setVisibility(View.GONE);
            ll_deposit_type_root.getChildAt(4).setVisibility(View.GONE);
            ll_deposit_type_root.getChildAt(5).setVisibility(View.GONE);
            ll_deposit_type_root.getChildAt(6).setVisibility(View.GONE);
        } else {
            if (payments != null && payments.length > 0) {
                // Each listed code hides the row with the same id. With payment "2,4", children 1
                // and 3 (YIN_LIAN and CAI_FU_TONG_YI_DONG) are hidden and the other six stay
                // visible. A code outside 1 to 8 matches no row.
                for(int i = 0;i < payments.length;i++) {
                    int paymentcodes = Integer.valueOf(payments[i]);
                    for(int j = 0 ; j < ll_deposit_type_root.getChildCount(); j++) {
                        View v = ll_deposit_type_root.getChildAt(j);
                        if(v.getId() == paymentcodes) {
                            ll_deposit_type_root.getChildAt(j).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 支付方式的图标与名称资源 ID
     */
    private int[] iconId, nameId;

    /**
     * Inflates one payment row without attaching it to the parent, then sets its id to the type
     * code so onClick can tell rows apart, and sends its clicks to this activity.
     */
    private View getChildView(LinearLayout ll_deposit_type_parent_root, int id, int icon, int name) {
        LinearLayout ll_deposit_type = (LinearLayout) getLayoutInflater().inflate(findLayoutIdByName("ppgame_sdk_layout_deposit_type"),
                ll_deposit_type_parent_root, false);

        ll_deposit_type.setId(id);
        ImageView p2r9r_deposit_type_icon = (ImageView) ll_deposit_type.findViewById(findViewIdByName("p2r9r_deposit_type_icon"));
        p2r9r_deposit_type_icon.setImageResource(icon);

        TextView p2r9r_deposit_type_name = (TextView) ll_deposit_type.findViewById(findViewIdByName("p2r9r_deposit_type_name"));
        p2r9r_deposit_type_name.setText(name);

        ll_deposit_type.setOnClickListener(this);

        return ll_deposit_type;
    }

    /**
     * 初始化View, 设置需要显示的数据
     */
    private void initView() {
        // Concatenating with an empty string prints the double as Java formats it, so 30 shows as
        // 30.0.
        tv_sdk_deposits_money.setText("" + money);
        tv_sdk_deposits_user.setText(UserManager.getCurrentName(mContext));
    }


    // 支付结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Checked before the null test, so a FINISH_RESULT that comes back with no data intent
        // still leads to exitPay.
        if (requestCode == DEPOSITS_REQUEST && resultCode == FINISH_RESULT) {
            exitPay();
        }

        if (data == null) {
            return;
        }

        String str = "";

        if (requestCode == YIN_LIAN_REQUEST_CODE) {
            // The 'pay_result' extra is compared ignoring case. 'cancel' is also broadcast as
            // 'fail', so receivers only ever see success or fail. Any other value leaves str empty
            // for the dialog.
            String result = data.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                // 结果result表示支付的状态
                str = findStringByName("ppgame_unionpay_pay_success");
                isNeedExitPay = true;
                // 支付成功后发送一个广播
                Intent intent = new Intent();
                intent.setAction("pay_result");
                // setPackage limits the 'pay_result' broadcast to receivers in this app's own
                // package.
                intent.setPackage(getPackageName());
                intent.putExtra("msg", "success");
                sendBroadcast(intent);
            } else if (result.equalsIgnoreCase("fail")) {
                str = findStringByName("ppgame_unionpay_pay_fail");
                // 支付失败后发送一个广播
                Intent intent = new Intent();
                intent.setAction("pay_result");
                intent.setPackage(getPackageName());
                intent.putExtra("msg", "fail");
                sendBroadcast(intent);
            } else if (result.equalsIgnoreCase("cancel")) {
                str = findStringByName("ppgame_unionpay_pay_cancel");
                // 支付取消后发送一个广播
                Intent intent = new Intent();
                intent.setAction("pay_result");
                intent.setPackage(getPackageName());
                intent.putExtra("msg", "fail");
                sendBroadcast(intent);
            }
            SystemDialog.show(mContext, str);
            // Only a success sets the flag, so only success shows the closing dialog; the reset
            // keeps a later result from reusing it.
            if (isNeedExitPay) {
                exitPay();
                isNeedExitPay = false;
            }
        }

        // 谷歌支付相关的回调
        if (requestCode == GooglePay.REQUEST_CODE) {
            // googlePay stays null unless a GOOGLE_PAY reply has reached mHandler in this activity
            // instance.
            if (null != googlePay) {
                googlePay.handle(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The two fixed controls are matched by resource id first; any other clicked id comes from
        // a row and is therefore a type code.
        int id = view.getId();
        if (id == findViewIdByName("tv_deposit_customer_service")) { //客服
            Intent intent = new Intent(mContext, CustomerServiceActivity.class);
            startActivityForResult(intent, 21110);
        } else if (id == findViewIdByName("bt_sdk_deposits_back_to_game")) { //关闭充值
            exitActivity();
        } else if (id == YIN_LIAN || id == ZHI_FU_BAO || id == XIN_YONG_KA || id == GOOGLE_PAY || id == WEIXIN) { //向服务器下单的支付方式
            dialogUtil.showLoadingDialod();
            // XIN_YONG_KA orders are placed as YIN_LIAN, so mHandler receives what == YIN_LIAN and
            // needs no case of its own for XIN_YONG_KA.
            if (id == XIN_YONG_KA) {
                id = YIN_LIAN;
            }
            // The order request runs off the main thread, and the loading dialog stays up until
            // mHandler dismisses it.
            new Thread(new DepositData(id)).start();
        } else { //财付通
            Intent intent = new Intent(mContext, CaiFuTongActivity.class);
            intent.putExtra("paymentType", id);
            intent.putExtra("caifutongPaymentType", id);
            intent.putExtra("money", money);
            intent.putExtra("info", getIntent().getStringExtra("info"));
            startActivityForResult(intent, DEPOSITS_REQUEST);
        }
    }

    /**
     * Runs on a worker thread. It places the order for one type and posts the raw server reply to
     * mHandler with what set to that type; a null reply is posted as well and handled there.
     */
    class DepositData implements Runnable {
        int paymentType;

        public DepositData(int paymentType) {
            this.paymentType = paymentType;
        }

        @Override
        public void run() {
            String str = BillingManager.payByYinLian(mContext, paymentType, money, getIntent().getStringExtra("info"), "", "");
            Message message = new Message();
            message.what = paymentType;
            message.obj = str;
            // The reply is also stored as obj, but mHandler reads only this 'data' bundle string.
            message.getData().putString("data", str);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Shows a non-cancelable dialog with the success message and a single button that calls
     * exitActivity, so the screens close only after the user confirms.
     */
    private void exitPay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("").setMessage(getString(RHelper.getStringResIDByName(mContext, "ppgame_unionpay_pay_success")))
                .setNegativeButton(getString(RHelper.getStringResIDByName(mContext, "ppgame_unionpay_pay_result_close")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitActivity();
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Sets MoneyActivity.FINISH_RESULT as this activity's result, then finishes every activity the
     * collector holds, this one included.
     */
    private void exitActivity() {
        setResult(MoneyActivity.FINISH_RESULT);
        FinishUtil.getActivityCollector().finishAllActivity();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * the main thread, and handleMessage can touch views and dialogs safely from there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialogUtil.dismissDialod();
            String sendParam = msg.getData().getString("data");
            // A null reply means the order request returned nothing; a failure toast is shown and
            // no payment SDK is called.
            if (sendParam == null) {
                Toasts.makeText(mContext, mContext.getResources().getString(RHelper.getStringResIDByName(mContext, "com_obmebex_submit_FAIL__1")));
                return;
            }
            switch (msg.what) {
                case YIN_LIAN:
                    // YIN_LIAN and ZHI_FU_BAO are given the parsed reply's content, while
                    // GOOGLE_PAY is given its data instead.
                    UnionpayUtils.pay((Activity) mContext, BillingManager.parseResult(sendParam).getContent(), "00");
                    break;
                case ZHI_FU_BAO:
                    Zhifubao zhifubao = new Zhifubao((Activity) mContext, new PaySuccessInterface() {
                        @Override
                        public void PaySuccessCallBack() {
                            exitPay();
                        }
                    });
                    zhifubao.pay(BillingManager.parseResult(sendParam).getContent());
                    break;
                case GOOGLE_PAY:
                    googlePay = new GooglePay();
                    googlePay.pay((Activity) mContext, BillingManager.parseResult(sendParam).getData(), new GooglePay.OnGooglePayFinishListener() {
                        @Override
                        public void onPaySuccess() {
                            exitPay();
                        }
                    });
                    break;
                case WEIXIN:
                    // Stops before any parsing when isWeixinAvilible finds no com.tencent.mm
                    // package.
                    if (!isWeixinAvilible(mContext)) {
                        Toast.makeText(mContext, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u518d\u4f7f\u7528\u5fae\u4fe1\u652f\u4ed8\u529f\u80fd", 2000).show();
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(sendParam);
                        if ("".equals(json)) {
                            return;
                        }
                        int code = json.getInt("code");
                        // Only code 16 with a data.content object that has no 'retcode' key is
                        // turned into a PayReq; any other reply ends without a message. A missing
                        // key throws JSONException, which is only printed.
                        if (code == 16) {
                            JSONObject json2 = json.getJSONObject("data").getJSONObject("content");
                            if (json2 != null && !json2.has("retcode")) {
                                IWXAPI weixinApi = WXAPIFactory.createWXAPI(DepositsActivity.this, null);
                                // The registered app id comes from the manifest meta-data, while
                                // the request's appId comes from the server reply.
                                weixinApi.registerApp(ApplicationHelper.getAppInfo(DepositsActivity.this).metaData.getString("com_obmebex_weixin_appId"));
                                PayReq request = new PayReq();
                                request.appId = json2.getString("appid");
                                request.partnerId = json2.getString("partnerid");
                                request.prepayId = json2.getString("prepayid");
                                request.nonceStr = json2.getString("noncestr");
                                request.timeStamp = json2.getString("timestamp");
                                request.packageValue = json2.getString("package");
                                request.sign = json2.getString("sign");
                                request.extData = "APP"; // optional
                                Toast.makeText(DepositsActivity.this, "\u6b63\u5e38\u8c03\u8d77\u652f\u4ed8", Toast.LENGTH_SHORT).show();
                                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                weixinApi.sendReq(request);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    Print.out("\u672a\u5b9a\u4e49\u7684\u50a8\u503c\u65b9\u5f0f");
                    break;
            }

        }
    };

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact 'com.tencent.mm' name and returns false when
        // the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
