/*
 * Drives the SDK's account screen. One activity layout holds login, one-tap registration, phone
 * registration, password recovery, phone binding and customer-service panels, and the show*
 * methods switch between them by toggling visibility. Network calls run on plain background
 * threads through UserManager and report back by posting Messages to LoginHandler, whose switch on
 * msg.what decides toasts, panel changes, follow-up logins and the final callback. A caller starts
 * the screen through the static login method, which stores the listener and request code the
 * handler later uses to hand over the logged-in User before finishing. At startup, the
 * runtime-config fetch and the saved-account load run in parallel, and the shared loading dialog
 * closes once both flags are set.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallavel.downloadmanager.manager.DownloadManager;
import com.obmebex.sdkall.sdk.fragment.PayPageFragment;
import com.norralia.gamesdk.drawableCache.ImageLoader;
import com.norralia.gamesdk.entity.CustomerService;
import com.norralia.gamesdk.entity.Note;
import com.norralia.gamesdk.entity.Reslut;
import com.norralia.gamesdk.entity.SmsCodeResult;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.ActivityUtil;
import com.norralia.gamesdk.util.ApplicationHelper;
import com.norralia.gamesdk.util.Constants;
import com.norralia.gamesdk.util.DeviceUtils;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.DimensionUtil;
import com.norralia.gamesdk.util.FileUtils;
import com.norralia.gamesdk.util.MResource;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ResourceIdUtil;
import com.norralia.gamesdk.util.SDCardUtil;
import com.norralia.gamesdk.util.ScreenSetting;
import com.norralia.gamesdk.util.SharePreUtil;
import com.norralia.gamesdk.util.SharedPreferencesUtils;
import com.norralia.gamesdk.util.StringUtil;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.util.Util;
import com.norralia.gamesdk.util.ValidateUtil;
import com.norralia.gamesdk.util.WeChatUtil;
import com.norralia.gamesdk.view.BindingPhoneLayoutModel;
import com.norralia.gamesdk.view.CustomerServiceLayoutModel;
import com.norralia.gamesdk.view.FindPasswordLayoutModel;
import com.norralia.gamesdk.view.LoginLayoutModel;
import com.norralia.gamesdk.view.RegisterByPhoneLayoutModel;
import com.norralia.gamesdk.view.RegisterLayoutModel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, IHandleResult {
	/**
	 * Message codes posted to handler. Several share values with other constants: REGIST_SUCCESS,
	 * QUICK_LOGIN and QUICK_LOGIN_SUCCESS are all 2, the same value the handler treats as a failed
	 * login. A new code must be checked against every case in LoginHandler.
	 */
	protected static final int BINDING_EXCEPTION = 50;

    private static final int FIND_PWD_SUCCESS = 34;
	protected static final int BINDING_RESULT = 48;
	public static final int BINDING_SUCCESS = 13;
	private static final int GET_SMSCODE_SUCCESS = 32;
	private static final int GET_SMSCODE_FAILED = 33;
	protected static final int SENDOAUTHRESULT = 133;
	protected static final int SENDCODERESULT = 128;
    protected static final int SENDCODESUCCESS = 129;
    protected static final int EMPTY_USER_LIST = 153;
    protected static final int OPENLOGINSUCCESS = 15;
	/**
	 * Set from the logged-in user's name in the LOGIN_SUCCESS branch, before that name is blanked
	 * in the User passed to the callback.
	 */
	public static String qianyouUserName = "";// 绑定手机回调游戏要传用户名
	/**
	 * Written when an account is picked from the saved-account popup.
	 */
	public static String userName2 = "";
	
	/**
	 * Permission scope passed to Tencent.login for the QQ sign-in.
	 */
	public static final String SCOPE_USERINFO = "get_simple_userinfo,add_topic";
	
	/**
	 * Popup width in pixels, computed in showUserList from the username field's layout width.
	 */
	private int pwidth;
	protected static final String TAG = "LoginActivity";

    AlertDialog alertDialog;

    /**
     * Request codes checked in onActivityResult. FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE is also
     * reused as a message code by quickLogin.
     */
    private static final int FIND_CUSTOMER_REQUEST_CODE = 8;
    private static final int FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE = 16;


    /**
     * Static and replaced on every onCreate. Background threads, the adapter and the handler all
     * share this instance.
     */
    static UserManager userManager;
	Context context;
	User tempUser;
	//login
    LinearLayout ll_login;
    Button btn_to_register;
	Button btn_login_showList;
	Button btn_login_showList_click;
	Button btn_login_losspassword;
	Button btn_login_losspassword_click;
	Button btn_login_changepassword_click;
	Button btn_login;
	Button btn_login_password_icon;
	Button btn_login_user_icon;
    public static final float title_textsize=30.0f;
    public static final float button_textsize=28.76f;
    public static final float input_textsize=24.96f;
    public static final float textsize3=22.0f;
	/**
	 * Set true when the one-tap button is pressed and reset on each press of the login button.
	 */
	public static boolean isregister=false;//是否是一键注册
    EditText et_login_input_username;
    EditText et_login_input_pass;
    private PwAdapter pw_adapter;
    /**
     * CONFIG is the preference store that sendOAuth and BaseUiListener use for OAuth token data.
     */
    public final static String CONFIG = "config";
    public final static String PARAMS = "params";
    public final static String REDIRECT_URL = "redirect_url";
    public final static String URL = "customer_url";
    public final static String HEAD_URL = "deposit_head_url";
    ArrayList<String> names;
	private final Boolean isOnclick = false;
    DialogUtil dialogUtil;
    com.norralia.gamesdk.view.ChangePasswordDialog dlog;
    ImageLoader imageLoader;
    Note note;
    String listName;
    ListView lv_userlist;

    CheckBox cb_remember_password;

    Button btn_login_customer;
    Button btn_login_findpass;
    TextView ppgame_sdk_agree_protocol;
    CheckBox login_agreement;
    TextView login_agree_protocol;
    String cName;
    private PopupWindow pw_select_user;
    View v_user_list_input_username_background;
    //login end

    Button btn_findpass_ok;
    Button btn_findpass_back;
    EditText et_findpass_input_username;
	EditText et_findpass_input_phone;
    LinearLayout ll_findpass;
    Button btn_findpass_customer;

	String userName;
	String phoneNum;

    Button btn_customer_back;
    private TextView tv_to_findpass;
    LinearLayout ll_customer;
    RelativeLayout rl_customer_root;


    TextView tv_customer_talk_to;
    TextView tv_customer_email;
    TextView tv_customer_visit_web;

    TextView tv_customer_number;
    /**
     * Holds the activity passed to the static login method.
     */
    public static Context floatContext;
    /**
     * Records whether the customer panel was opened from the recovery panel. The back button and
     * the back key use it to return to recovery instead of login.
     */
    boolean isFindpass2Customer = false;

	  /* 注册 */
    private static final int REGIST_SUCCESS = 2;
    CustomerService customerService;
    /**
     * Server code that counts as success for sign-based login. It is also posted as a message
     * code, for which the handler only shows the server message.
     */
    private static final int LOGIN_AUTO_SUCCESS = 5;
    public static final int LOGIN_SUCCESS = 1;
    /**
     * registerType value meaning the register panel's fields differ from the stored account, so a
     * new registration is sent.
     */
    private static final int QUICK_LOGIN = 2;
    public static final int QUICK_LOGIN_SUCCESS = 2;
    /**
     * loginType value meaning the name came from saved data. The login button then calls
     * loginBySign, which sends no typed password.
     */
    private static final int SIGN_TYPE = 1;

    private static final int PASSWORD_TYPE = 0;

    /**
     * Static flag set in init and cleared in onDestroy.
     */
    public static boolean isActivity = false;//判断activity 是否活着
    private final boolean isVer = false;
    private static final int REQUEST_FAILED =3;
    SharePreUtil mSharePreUtil;

    WebView webView;

    SDCardUtil sdCardUtil;

    // ----------绑定手机begin--------------
    LinearLayout ll_binding_phone;
    EditText et_binding_phone_input_phone;
    EditText et_binding_phone_input_sms;
    Button btn_binding_phone_binding;
    Button btn_binding_phone_latter;
    Button btn_binding_phone_send_sms;
    // ----------绑定手机end--------------

    /*********一键注册begin************/
    LinearLayout ll_register;
    private TextView text_back2login;
    EditText et_register_input_username;
    EditText et_register_input_pass;
    CheckBox cb_register_agreement;
    Button btn_register;
    Button btn_register_back;
    Button btn_register_by_phone;
    // ----------手机注册start--------------
    LinearLayout ll_register_by_phone;
    Button btn_registerbp_back;
    Button btn_registerbp_by_username;

    EditText et_registerbp_phone;
    EditText et_registerbp_input_sms;
    EditText et_registerbp_input_pass;
    Button btn_registerbp_confirm;
    Button btn_registerbp_send_sms;
    CheckBox register_by_phone_agreement;
    TextView ppgame_sdk_registerbp_agree_protocol;
    TextView text_registerbp_back2login;
    // ----------手机注册end--------------

    // TimeCount类：要实现自己的回调类 然后start
    TimeCount time;
    /*********一键注册end************/
	private TextView text_registerp_back2login;
    IWXAPI iwxapi;
    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread for
     * messages sent from worker threads.
     */
    Handler handler = new LoginHandler();
    /**
     * Set to QUICK_LOGIN or PASSWORD_TYPE in the register-confirm branch of onClick, and to
     * PASSWORD_TYPE after a successful quick login.
     */
    int registerType = 0;
    public Handler pushHandler = new Handler();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. init creates dialogUtil, userManager and the helpers the later steps use,
		// and addListener dereferences the views that setupView binds.
		super.onCreate(savedInstanceState);
        init();
		setupView();
		addListener();
        ActivityUtil.getInstance().addActivity("loginactivity",this);
        start = System.currentTimeMillis();
        getSdkRuntimeConf();
        loadUser();

    }
    long start;
    private void init() {
        // context is read by worker threads, span click handlers and the adapter for resources and
        // storage.
        context=this;
        dialogUtil=new DialogUtil(this);
        userManager=new UserManager(context,handler);
        mSharePreUtil=new SharePreUtil(context);
        imageLoader = new ImageLoader(context);
        isActivity = true;
        ScreenSetting.init(context);
        // 60000 ms in total with 1000 ms ticks, so the send buttons show roughly sixty one-second
        // steps before onFinish re-enables them.
        time = new TimeCount(60000, 1000);
        DownloadManager.onDestory(this);
    }

    private void setupView (){
        // The single layout contains every panel. Each set* call below binds one panel's widgets
        // through its layout model, and all of them must run before addListener.
        setContentView(findLayoutIdByName("ppgame_sdk_activity_login"));
        DisplayMetrics dm=getResources().getDisplayMetrics();
        System.out.println("dm:"+dm);
        System.out.println("H::"+dm.heightPixels+"  W"+dm.widthPixels);
		setLoginView(dm);
        setRegisterByPhoneView(dm);
        setRegisterView(dm);
        setFindPasswordView(dm);
        setBindingPhoneView(dm);
        setCustomerServiceView(dm);


    }

    private void setLoginView(final DisplayMetrics dm){
        ll_login = (LinearLayout) findViewByName("ll_login");
        // Without the login container nothing else in this method can be bound, so it stops after
        // a toast.
        if(ll_login == null){
            Toast.makeText(context, "当前的对象不存在", Toast.LENGTH_LONG).show();
            return;
        }

        LoginLayoutModel model = new LoginLayoutModel( context,  ll_login,  dm, false);
        btn_login_password_icon = model.btn_login_password_icon;
        btn_login_user_icon = model.btn_login_user_icon;
        // The user icon starts highlighted; highlightIcon swaps it to the password icon when the
        // password field is touched.
        btn_login_user_icon.setPressed(true);//登陆图标
        cb_remember_password = model.cb_remember_password;
        v_user_list_input_username_background = model.v_user_list_input_username_background;
        tv_to_findpass = model.tv_to_findpass;
        btn_login = model.btn_login;
        btn_to_register = model.btn_to_register;

        btn_login_showList = model.btn_login_showList;//下箭头
        btn_login_showList_click = model.btn_login_showList_click;//点击生成popupwindow
        btn_login_losspassword = model.btn_login_losspassword;
        btn_login_losspassword_click = model.btn_login_losspassword_click;
        btn_login_changepassword_click = model.btn_login_changepassword_click;
        et_login_input_username = model.et_login_input_username;// 输入用户名

        et_login_input_pass = model.et_login_input_pass;//输入密码
            /*  客服 找回密码 */
        btn_login_customer = model.btn_login_customer;
        btn_login_findpass = model.btn_login_findpass;
        ppgame_sdk_agree_protocol = model.ppgame_sdk_agree_protocol;


        // Created here so the QQ branch of onClick and onActivityResult share one listener.
        loginListener = new BaseUiListener();
        if (mSharePreUtil.getRememberPassword()) {
            cb_remember_password.setChecked(true);
        }

        login_agreement = model.login_agreement;
        login_agree_protocol = model.login_agree_protocol;
        // Pre-ticks the agreement box based on Util.contains for the isagreecheck key, which the
        // handler writes after a successful login. A returning user then need not tick it again.
        Boolean ischecked = Boolean.valueOf(Util.contains(this, this.getPackageName(),"isagreecheck"));
        if(ischecked){
            login_agreement.setChecked(true);
            login_agreement_agree = true;
        }
        // The login button tests login_agreement_agree, not the checkbox itself, so this listener
        // must keep the two in step.
        login_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                login_agreement_agree = isChecked;
            }
        });
        showLoginAgreement();
    }
    private void setRegisterByPhoneView(DisplayMetrics dm){
        ll_register_by_phone = (LinearLayout) findViewByName("ll_register_by_phone");
        RegisterByPhoneLayoutModel model = new RegisterByPhoneLayoutModel(context,ll_register_by_phone,dm);
        btn_registerbp_by_username = model.btn_registerbp_by_username;
        btn_registerbp_back = model.btn_registerbp_back;

        et_registerbp_phone = model.et_registerbp_phone;
        et_registerbp_input_sms = model.et_registerbp_input_sms;
        et_registerbp_input_pass = model.et_registerbp_input_pass;

        btn_registerbp_confirm = model.btn_registerbp_confirm;
        btn_registerbp_send_sms = model.btn_registerbp_send_sms;

        ppgame_sdk_registerbp_agree_protocol = model.ppgame_sdk_registerbp_agree_protocol;
        register_by_phone_agreement = model.register_by_phone_agreement;
        // Mirrors the checkbox into register_by_phone_agreement_agree, which the
        // btn_registerbp_confirm branch tests.
        register_by_phone_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                register_by_phone_agreement_agree =isChecked;
            }
        });
        showRegisterByPhoneAgreement();
    }
    private void setBindingPhoneView(DisplayMetrics dm){
        ll_binding_phone = (LinearLayout) findViewByName("ll_binding_phone");
        BindingPhoneLayoutModel model = new BindingPhoneLayoutModel(context,ll_binding_phone,dm);
        et_binding_phone_input_phone = model.et_binding_phone_input_phone;
        et_binding_phone_input_sms = model.et_binding_phone_input_sms;
        btn_binding_phone_binding = model.btn_binding_phone_binding;
        btn_binding_phone_latter = model.btn_binding_phone_latter;//暂不绑定
        btn_binding_phone_send_sms = model.btn_binding_phone_send_sms;
    }
    private void setRegisterView(DisplayMetrics dm){
        ll_register = (LinearLayout) findViewByName("ll_register");
        RegisterLayoutModel model = new RegisterLayoutModel(context,ll_register,dm);
        et_register_input_username = model.et_register_input_username;
        et_register_input_pass = model.et_register_input_pass;
        cb_register_agreement = model.cb_register_agreement;
        btn_register = model.btn_register_confirm;
        btn_register_back = model.btn_register_back;
        btn_register_by_phone = model.btn_register_by_phone;
        // Reassigns the field set in setLoginView, so after setupView it refers to the register
        // panel's protocol text, which showRegisterAgreement below fills.
        ppgame_sdk_agree_protocol = model.ppgame_sdk_agree_protocol;
        // Mirrors the checkbox into cb_register_agreement_agree, which the register-confirm branch
        // tests.
        cb_register_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb_register_agreement_agree = isChecked;
            }
        });

        showRegisterAgreement();

    }
    private void setFindPasswordView(DisplayMetrics dm){
        ll_findpass = (LinearLayout) findViewByName("ll_findpass");
        FindPasswordLayoutModel model = new FindPasswordLayoutModel(context,ll_findpass,dm);
        btn_findpass_ok = model.btn_findpass_ok;
        btn_findpass_back = model.btn_findpass_back;
        et_findpass_input_username =model.et_findpass_input_username;
        et_findpass_input_phone = model.et_findpass_input_phone;
        et_findpass_input_username = model.et_findpass_input_username;
        btn_findpass_customer = model.btn_findpass_customer;
    }
    private void setCustomerServiceView (DisplayMetrics dm){
        ll_customer = (LinearLayout) findViewByName("ll_customer");
        CustomerServiceLayoutModel model = new CustomerServiceLayoutModel(context,ll_customer, dm);
        tv_customer_talk_to = model.tv_customer_talk_to;
        tv_customer_email = model.tv_customer_email;
        tv_customer_visit_web = model.tv_customer_visit_web;
        tv_customer_number = model.tv_customer_number;
        btn_customer_back = model.btn_customer_back;

        // customerService is only assigned in setCustomerData, so during onCreate this check is
        // false. The texts are filled when a customer button is pressed.
        if(customerService!=null){
            setCustomerData();
        }
    }
    /**
     * 显示登录
     */
    private void showLoginView(){
        // Hides every panel except binding, which is left untouched. Clears the recovery and
        // register inputs so stale values are not reused, and releases the pressed state of the
        // arrow, lost-password and password icons.
        ll_login.setVisibility(View.VISIBLE);
        ll_findpass.setVisibility(View.GONE);
        ll_register.setVisibility(View.GONE);
        ll_register_by_phone.setVisibility(View.GONE);
        ll_customer.setVisibility(View.GONE);

        et_findpass_input_phone.setText("");
        et_findpass_input_username.setText("");
        et_register_input_pass.setText("");
        et_register_input_username.setText("");

        btn_login_showList.setPressed(false);
        btn_login_losspassword.setPressed(false);
        btn_login_password_icon.setPressed(false);
    }
    private void showRegisterByPhoneView() {
        ll_login.setVisibility(View.GONE);
        ll_register_by_phone.setVisibility(View.VISIBLE);
        ll_register.setVisibility(View.GONE);
        ll_findpass.setVisibility(View.GONE);
        ll_register.setVisibility(View.GONE);
        ll_customer.setVisibility(View.GONE);
    }
    /**
     * Leaves the customer and binding panels' visibility as it is.
     */
    private void showRegisterView(){
        ll_login.setVisibility(View.GONE);
        ll_register_by_phone.setVisibility(View.GONE);
        ll_findpass.setVisibility(View.GONE);
        ll_register.setVisibility(View.VISIBLE);

    }
    /**
     * Shows only binding among the panels it touches; the customer panel is not changed.
     */
    private void showBindingPhoneView(){
        ll_login.setVisibility(View.GONE);
        ll_register_by_phone.setVisibility(View.GONE);
        ll_findpass.setVisibility(View.GONE);
        ll_register.setVisibility(View.GONE);
        ll_binding_phone.setVisibility(View.VISIBLE);
    }
    /**
     * Shows recovery over the login and customer panels without touching the register panels.
     */
    private void setFindpassView(){
        ll_login.setVisibility(View.GONE);
        ll_customer.setVisibility(View.GONE);
        ll_findpass.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks route through onClick(View), which dispatches on view id. The text watcher and touch
     * listeners on the login fields work separately.
     */
    private void addListener(){
        // The watcher resets loginType to password mode whenever the username text changes,
        // including on setText.
        et_login_input_username.addTextChangedListener(usernameInputListener);
        et_login_input_username.setOnTouchListener(new MyTouchListener());
        et_login_input_pass.setOnTouchListener(new MyTouchListener());
        btn_login_customer.setOnClickListener(this);
        btn_login_losspassword_click.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_to_register.setOnClickListener(this);
        btn_login_showList_click.setOnClickListener(this);
        btn_login_findpass.setOnClickListener(this);
        btn_login_changepassword_click.setOnClickListener(this);
        btn_findpass_ok.setOnClickListener(this);
        btn_findpass_back.setOnClickListener(this);

        btn_findpass_customer.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_register_back.setOnClickListener(this);
        cb_register_agreement.setOnClickListener(this);

        btn_registerbp_by_username.setOnClickListener(this);
        btn_register_by_phone.setOnClickListener(this);
        btn_registerbp_back.setOnClickListener(this);
        btn_registerbp_confirm.setOnClickListener(this);
        btn_registerbp_send_sms.setOnClickListener(this);
        ppgame_sdk_agree_protocol.setOnClickListener(this);
        btn_binding_phone_binding.setOnClickListener(this);
        btn_binding_phone_latter.setOnClickListener(this);
        btn_binding_phone_send_sms.setOnClickListener(this);

        btn_customer_back.setOnClickListener(this);
        tv_customer_visit_web.setOnClickListener(this);
        // The QQ button is looked up by name because no field holds it.
        findViewByName("ppgame_sdk_oauth_qq_button").setOnClickListener(this);

        ppgame_sdk_registerbp_agree_protocol.setOnClickListener(this);
        login_agree_protocol.setOnClickListener(this);
    }
    /**
     * Accepts exactly eight digits whose first digit is 5, 6, 8 or 9: 51234567 matches, while
     * 41234567 and 5123456 do not. String.matches anchors the whole input.
     */
    public static boolean isHKPhoneLegal(String phone) throws PatternSyntaxException {

        String regExp = "^(5|6|8|9)\\d{7}$";
        return phone.matches(regExp);
    }
    /**
     * Only null and the zero-length string count as empty. A string of spaces does not, so callers
     * trim first.
     */
    public boolean isEmpty(String content) {

        if ((content == null) || "".equals(content))
            return true;
        return false;
    }
    /**
     * Stores the trimmed inputs in userName and phoneNum, which forgetPassword reads on its worker
     * thread, so this must run before forgetPassword. Returns false after a long toast at the
     * first empty field.
     */
    private boolean checkUpInputDataIsLegal() throws PatternSyntaxException {

        userName = et_findpass_input_username.getText().toString().trim();
        if (isEmpty(userName)) {
            Toasts.makeTextLong(
                    context,
                    context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_username")));
            return false;
        }

        phoneNum = et_findpass_input_phone.getText().toString().trim();
        if (isEmpty(phoneNum)) {
            Toasts.makeTextLong(context,context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_tv_findpass_tips_phonenum_can_not_be_null")));
            return false;
        }
        return true;
    }

    /**
     * Falls back to the CustomerService cached by SharePreUtil when none is held. Each label is a
     * string resource merged with one contact value by findAndMergeString.
     */
    private void setCustomerData(){
        if(customerService == null){
            customerService = mSharePreUtil.getCustomerService();
        }
        tv_customer_talk_to.setText(findAndMergeString("ppgame_sdk_tv_customer_talk_to", customerService.serviceQQ));
        tv_customer_email.setText(findAndMergeString("ppgame_sdk_tv_customer_email", customerService.serviceEmail));
        tv_customer_visit_web.setText(findAndMergeString("ppgame_sdk_tv_customer_visit_web", customerService.officialSite));
        tv_customer_number.setText(findAndMergeString("ppgame_sdk_tv_customer_number", customerService.serviceTel));
    }

    /**
     * Presses the icon that matches the touched field and releases the other. Touches on other
     * views leave both icons unchanged.
     */
    public void highlightIcon(View v){
        if(v == et_login_input_username
                ){
            btn_login_user_icon.setPressed(true);
            btn_login_password_icon.setPressed(false);
        }else if( v == et_login_input_pass
                ){
            btn_login_user_icon.setPressed(false);
            btn_login_password_icon.setPressed(true);
        }
    }
    /** 忘记密码 */
    private void forgetPassword() {
        // The request runs on a new thread. The message defaults to GET_SMSCODE_FAILED, so any
        // non-success reply reaches the handler as a toast of msg.obj.
        dialogUtil.showLoadingDialod("");

        new Thread() {

            @Override
            public void run() {
                Log.e("忘记密码1---userName", "  ="+userName);
                Log.e("忘记密码1---phoneNum", "  ="+phoneNum);
                JSONObject jsonObject = userManager.findPassword(userName, phoneNum);
                if (jsonObject != null) {
                    Message mes = Message.obtain();
                    mes.what=GET_SMSCODE_FAILED;
                    SmsCodeResult result =
                            new SmsCodeResult(jsonObject);
                    String code = result.getCode();
                    Log.e("忘记密码---code", "  ="+code);

                    String message = result.getMessage();
                    if(!isEmpty(message)){
                        // Code 7008 is the only success path: the saved data for that account is
                        // deleted and FIND_PWD_SUCCESS is posted. A reply with an empty message
                        // never reaches this test and shows the generic failure text.
                        if("7008".equals(code)){
                            mes.what=FIND_PWD_SUCCESS;
                            userManager.deleteUserData(userName);
                        }else{
                            mes.obj=message;
                        }
                    }else{
                        mes.obj="请求失败，请稍后再试";
                    }
                    handler.sendMessage(mes);

                } else {

                    // sendEmptyMessage carries no bundle, so the handler's REQUEST_FAILED case
                    // finds no User and shows no toast.
                    handler.sendEmptyMessage(REQUEST_FAILED);
                }
                // Dismissed from the worker thread after the message is queued; the handler also
                // dismisses on arrival.
                dialogUtil.dismissDialod();
            }
        }.start();
    }


    /**
     * Registers on a worker with its own UserManager. On code REGIST_SUCCESS the reply is stored
     * in XML, as the remembered current name, as UserDeclare's user and, when an SD card is
     * present, on the card. Message 4 then makes the handler log in with the same credentials. Any
     * other code posts LOGIN_AUTO_SUCCESS, which only shows the server message.
     */
    void register(final String username, final String password) {

        // Only nulls are rejected here. Emptiness and password rules are checked by the onClick
        // branches that call this.
        if (username == null
                || password == null ) {
            Toasts.makeText(
                    context,
                    context.getString(RHelper.getStringResIDByName(context, "text_input_error")));
            return;
        }
        dialogUtil.showLoadingDialod();
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserManager um = new UserManager(context, handler);
                JSONObject result = um.register(username, password);
                if (result != null) {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    User user = um.parseJSON(result);
                    if (user != null
                            && user.getCode() == REGIST_SUCCESS) {
                        UserDeclare.visitList=true;
                        um.saveDataToXML(result, username);// 数据保存
                        OtherManager.rememberCurrentUserName(context, username);
                        OtherManager.setAuto(context, true);
                        UserDeclare.setUser(user);
                        UserDeclare.saveUserToSP(context, result);
                        // SD-card save failures are only logged and do not stop the success
                        // message.
                        if(FileUtils.checkSDCard()){
                            SDCardUtil sd=new SDCardUtil();
                            try {
                                sd.saveDataBySDCard(result,user.getUsername());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        message.what = 4;
                    } else {
                        message.what = LOGIN_AUTO_SUCCESS;
                    }
                    Log.e("----user2",user.toString());
                    // The password is put back into the User because handler case 4 logs in with
                    // getPassword().
                    user.setPassword(password);
                    bundle.putSerializable("user", user);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    Log.e("register请求为空", "register  -----------null");
                    handler.sendEmptyMessage(REQUEST_FAILED);
                }

            }
        }).start();
    }

    /**
     * Binds a username and password to the quick-login account on a worker. On code
     * BINDING_SUCCESS it stores the reply, clears the saved quick-login data, copies role data
     * from the current user and posts 4, whose handler case logs in with the bundled User. Other
     * codes post 2, which shows the server message.
     */
    private void bindingQuickLoginRequest(final String username, final String password, final String quickLoginUsername) {
        dialogUtil.showLoadingDialod();
        final Message message = new Message();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = userManager.bindingQuickLoginData(username,password,quickLoginUsername);
                User user = userManager.parseJSON(jsonObject);
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user",user);
                    message.setData(bundle);

                    if(user.getCode()==BINDING_SUCCESS){
                        userManager.saveDataToXML(jsonObject, username);// 数据保存
                        SDCardUtil sd = new SDCardUtil();
                        sd.saveDataBySDCard(jsonObject, username);
                        userManager.saveQuickLoginData(null,true);
                        OtherManager.rememberCurrentUserName(context, username);
                        // Server id, role id and role name come from the previously logged-in
                        // UserDeclare user, so the game's role survives the switch to the bound
                        // account.
                        user.setServerid(UserDeclare.getUser(context).getServerid());
                        user.setRoleid(UserDeclare.getUser(context).getRoleid());
                        user.setRolename(UserDeclare.getUser(context).getRolename());
                        UserDeclare.setUser(user);
                        UserDeclare.saveUserToSP(context, jsonObject);
                        message.what = 4;
                    }else{
                        message.what = 2;
                    }
                } else {
                    user.setPassword(password);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    Log.e("register请求为空", "register  -----------null");
                    message.what = REQUEST_FAILED;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Runs on the quickLoginRequest worker. On QUICK_LOGIN_SUCCESS the generated account is saved
     * and remembered, and FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE is posted. That message makes the
     * handler open the register panel prefilled with the new name and password. Other codes post
     * LOGIN_AUTO_SUCCESS to show the server message; a null reply posts REQUEST_FAILED.
     */
    void quickLogin(JSONObject result){
        Message message = new Message();
        if (result != null) {
            Bundle bundle = new Bundle();
            User user = userManager.parseJSON(result);
            // currentUser is static in UserManager (openLoginWithType uses it through the class),
            // so this updates the shared current user even when parsing failed.
            userManager.currentUser = user;
            bundle.putSerializable("user", user);
            message.setData(bundle);
            if (user != null
                    && user.getCode() == QUICK_LOGIN_SUCCESS) {
                UserDeclare.visitList=true;
                userManager.saveDataToXML(result, user.getUsername());// 数据保存
                OtherManager.rememberCurrentUserName(context, user.getUsername());
                OtherManager.setAuto(context, true);
                UserDeclare.setUser(user);
                UserDeclare.saveUserToSP(context, result);
                // Marks the prefilled account as matching; onClick recomputes registerType from
                // the fields when confirm is pressed.
                registerType = PASSWORD_TYPE;
                message.what = FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE;
            } else {
                message.what = LOGIN_AUTO_SUCCESS;
            }
        } else {
            User user = userManager.parseJSON(result);
            userManager.currentUser = user;//如果为空将当前登录用户的对象置为空
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);

            Log.e("一键注册请求为空", "一键注册  -----------null");

            message.what = REQUEST_FAILED;
        }
        handler.sendMessage(message);

    }

    String currentname;
    /**
     * Set by the loadUser thread or its UI post. Read together with isgetSdkRuntimeConfFinish to
     * decide when the startup dialog closes.
     */
    boolean isLoadUserFinish = false;

    /**
     * On a worker, copies each saved name's SD-card JSON back into UserManager's XML store. Then,
     * on the UI thread, it fills the username field with the remembered current name if that name
     * is still saved, or with the first saved name otherwise. The name list from SharedPreferences
     * keeps its saved order, so index 0 is its first entry.
     */
    void loadUser() {

        dialogUtil.showLoadingDialod();
        sdCardUtil = new SDCardUtil();
        sdCardUtil.getAllName(context);
        //从SharedPreferences取出来的是有顺序的
        final ArrayList sharepreLists = userManager.getSavaUserNames();

        new Thread() {
            public void run() {
                for (Object item : sharepreLists) {
                    String userName = (String) item;
                    try {
                        String accountInfoString = sdCardUtil.getJsonByName(userName);
                        // Names with no SD-card record are skipped, keeping whatever XML data
                        // already exists for them.
                        if(accountInfoString==null) continue;
                        JSONObject jsonObject = new JSONObject(accountInfoString);
                        User user = userManager.parseJSON(jsonObject);
                        String bindingAccount = user.getBind_username();
                        // A record that carries a bound username is stored under that name instead
                        // of its own.
                        if(bindingAccount!=null&&!bindingAccount.equals("")){
                            userManager.saveDataToXML(jsonObject, bindingAccount);// 数据保存
                        }else {
                            userManager.saveDataToXML(jsonObject, user.getUsername());// 数据保存
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isLoadUserFinish = true;
                        if (isgetSdkRuntimeConfFinish && isLoadUserFinish)
                            dialogUtil.dismissDialod();
                    }
                }
                // Re-read after the loop because the XML saves above may have added names.
                names = userManager.getSavaUserNames();
                currentname = UserManager.getCurrentName(context);
                // The UI updates and the dismiss check are posted to handler so they run on the
                // main thread.
                handler.post(new Runnable() {
                    public void run() {
                        isLoadUserFinish = true;
                        if (isgetSdkRuntimeConfFinish && isLoadUserFinish)
                            dialogUtil.dismissDialod();
                        if (!names.isEmpty()) {
                            if (currentname != null && !currentname.equals("")
                                    && names.contains(currentname)) {
                                cName = currentname;
                            } else {
                                cName = names.get(0);//不为空
                            }
                            if (cName != null && !cName.equals("")) {
                                // Order matters here. Setting the username fires the text watcher,
                                // which clears the password and resets loginType, so the
                                // placeholder and SIGN_TYPE must be set afterwards.
                                et_login_input_username.setText(cName);
                                // The six asterisks are only a placeholder. With SIGN_TYPE the
                                // login button calls loginBySign, which does not send the password
                                // field.
                                et_login_input_pass.setText("******");
                                loginType = SIGN_TYPE;

                            }

                        }

                    }
                });


            }
        }.start();

    }

    /**
     * PASSWORD_TYPE sends the typed password, and SIGN_TYPE logs in from stored account data.
     * Editing the username or touching the password field switches back to PASSWORD_TYPE.
     */
    int loginType = PASSWORD_TYPE;

    class UsernameInputTextWatcherListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any edit, including a programmatic setText, clears the password so a placeholder
            // never stays paired with a different account.
            et_login_input_pass.setText("");
            if (loginType != PASSWORD_TYPE) {
                loginType = PASSWORD_TYPE;

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    }
    /**
     * 用户名输入监听器
     */
    UsernameInputTextWatcherListener usernameInputListener = new UsernameInputTextWatcherListener();
    /**
     * 隐私政策
     */
    private String privacyUrl;

    /**
     * 用户协议
     */
    private String agreementUrl;
    /**
     * Set by the config thread. Together with isLoadUserFinish, it decides which of the two
     * startup threads dismisses the loading dialog.
     */
    boolean isgetSdkRuntimeConfFinish = false;
    /**
     * Fetches the runtime config on a worker and passes it to UserManager.parseCof. It then parses
     * the same reply on the UI thread for agreement links, pay settings, pay header arrays and the
     * visibility of the WeChat and QQ buttons. A further thread passes the image URL from the cof
     * preferences to imageLoader.
     */
    private void getSdkRuntimeConf() {

        dialogUtil.showLoadingDialod("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A separate UserManager with a null handler, so nothing this call does is posted
                // to the activity's handler.
                UserManager um = new UserManager(context, null);
                final String result = um.getSdkRuntimeConf();
                um.parseCof(result);

                mSharePreUtil.setLogger();
                Print.out("getSdkRuntimeConf============"+result);
                isgetSdkRuntimeConfFinish = true;
                if (isgetSdkRuntimeConfFinish && isLoadUserFinish)
                    dialogUtil.dismissDialod();
                // Read on this worker after parseCof returns; an absent image key gives the empty
                // string.
                SharedPreferences cof = getSharedPreferences("cof", Context.MODE_PRIVATE);
                final String url = cof.getString("image", "");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //要运行在主线程的代码
                        System.out.println("getSdkRuntimeConf===========++="+result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            System.out.println("json ="+jsonObject.toString());
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String guide = jsonObject1.getString("guide");
                            // guide holds the privacy address, then '||', then the agreement
                            // address. For p||a, index is 1, so privacyUrl is p; substring(1)
                            // gives ||a, and replace leaves a.
                            int index = guide.indexOf("||");
                            privacyUrl = guide.substring(0, index);
                            agreementUrl = guide.substring(index).replace("||", "");
                            Print.out("agreementUrl+++++" + agreementUrl);
                            Print.out("privacyUrl+++++" + privacyUrl);
                            String visible_wx = jsonObject.getJSONObject("data").getString("visible_wx");
                            String visible_qq = jsonObject.getJSONObject("data").getString("visible_qq");
                            Constants.payExt = jsonObject.getJSONObject("data").getString("payExt");

                                /*
                                 * 解析支付信号
                                 */
                            String payExt = Constants.payExt;
                            // A payExt of 1 skips flag parsing. Otherwise it is split on a literal
                            // pipe, which the regex must escape, and needs at least three parts:
                            // x|y|z sets mFlag to x. With fewer parts the runnable returns before
                            // the pay headers and button visibility are applied.
                            if (!payExt.equals("1") && payExt != null) {
                                String[] flag = payExt.split("\\|");


                                if (flag.length < 3) {
                                    System.out.println("--------- Flag info erro----------");
                                    return;
                                }
                                Constants.mFlag = flag[0];
                            }
                            // ph is itself a JSON string. Its n array is passed to setWxArray and
                            // its y array to setZfbArray on the shared PayUriRequestHeaderInfo.
                            JSONObject jsonObject2 = new JSONObject(jsonObject.getJSONObject("data").getString("ph"));
                            System.out.println("支付请求头json字符串："+jsonObject2);
                            PayPageFragment.PayUriRequestHeaderInfo.getInstance().setWxArray(jsonObject2.getJSONArray("n"));
                            PayPageFragment.PayUriRequestHeaderInfo.getInstance().setZfbArray(jsonObject2.getJSONArray("y"));


                            System.out.println("getSdkRuntimeConf== visible_wx="+visible_wx);
                            System.out.println("getSdkRuntimeConf== visible_qq="+visible_qq);
                            // Only the value 1 shows a button; any other value hides it.
                            findViewByName("ppgame_sdk_oauth_wechat_button").setVisibility(visible_wx.equals("1") ? View.VISIBLE : View.GONE);
                            findViewByName("ppgame_sdk_oauth_qq_button").setVisibility(visible_qq.equals("1") ? View.VISIBLE : View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Started from the worker after the UI runnable is queued, so it may run before or
                // during the UI-thread parsing.
                new Thread() {
                    @Override
                    public void run() {
                        imageLoader.isBitmapExit(url);
                    }
                }.start();
            }
        }).start();
    }

    /**
     * Builds the agreement sentence with two clickable ranges. In 同意《用户协议》和《隐私政策》 (15 characters),
     * indices 2 to 8 cover 《用户协议》 and 9 to 15 cover 《隐私政策》, with the end index exclusive. Changing
     * the text means changing these indices.
     */
    private void showRegisterAgreement() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("同意《用户协议》和《隐私政策》");

        // Opens AgreeMentDialog with agreementUrl as it is at click time. The field is null until
        // getSdkRuntimeConf has parsed guide.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理事件
                new AgreeMentDialog(context, agreementUrl,"用户协议").show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the span red and removes the default link underline.
                ds.setColor(Color.RED);
                //取消下划线
                ds.setUnderlineText(false);
            }
        }, 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理事件
                new AgreeMentDialog(context, privacyUrl,"隐私政策").show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                //取消下划线
                ds.setUnderlineText(false);

            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The foreground spans repeat the red color over the same two ranges.
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色

        ppgame_sdk_agree_protocol.setText(ssb);
        //如果想要文字可以被点击 一定要加这句
        ppgame_sdk_agree_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Same spans and indices as showRegisterAgreement, applied to the phone-registration panel's
     * text.
     */
    private void showRegisterByPhoneAgreement() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("同意《用户协议》和《隐私政策》");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理事件
                new AgreeMentDialog(context, agreementUrl,"用户协议").show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                //取消下划线
                ds.setUnderlineText(false);
            }
        }, 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理事件
                new AgreeMentDialog(context, privacyUrl,"隐私政策").show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                //取消下划线
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色

        ppgame_sdk_registerbp_agree_protocol.setText(ssb);
        //如果想要文字可以被点击 一定要加这句
        ppgame_sdk_registerbp_agree_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Same spans and indices again, applied to the login panel's protocol text.
     */
    private void showLoginAgreement() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("同意《用户协议》和《隐私政策》");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理事件
                new AgreeMentDialog(context, agreementUrl,"用户协议").show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                //取消下划线
                ds.setUnderlineText(false);
            }
        }, 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理事件
                new AgreeMentDialog(context, privacyUrl,"隐私政策").show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                //取消下划线
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置颜色

        login_agree_protocol.setText(ssb);
        //如果想要文字可以被点击 一定要加这句
        login_agree_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Runs on the main thread and first dismisses the loading dialog, so every worker result
     * closes it. The User, when present, travels in the bundle under the key user; strings, Reslut
     * objects and maps travel in msg.obj.
     */
    final class LoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialogUtil.dismissDialod();
            Bundle bundle = msg.getData();
            final User responseUser = (User) bundle
                    .getSerializable("user");
            System.err.println("msg.what: " + msg.what);
            if (responseUser != null){
                if(responseUser.getYyUserChannel()!=null&&!responseUser.getYyUserChannel().equals("")) {
                    String yyUserChannel = responseUser.getYyUserChannel();
                }
            } else {
                Log.e("erro","---------------Login User is null------------");
            }
            switch (msg.what) {
                case LOGIN_SUCCESS:// 登录成功
                    // Stores agreement consent so setLoginView pre-ticks the box on the next
                    // launch.
                    Util.putSPstring(LoginActivity.this, LoginActivity.this.getPackageName(), "isagreecheck", "true");
                    boolean  isOauth = responseUser.isOauth();
                    System.out.println(" 0*001  用户是否绑定了手机="+isOauth);
                    System.out.println("user.name==="+responseUser.getUsername());
                    LoginActivity.qianyouUserName = responseUser.getUsername();
                    String bind_phone = responseUser.getBind_phone();
                    //如果接口没有绑定手机号且没有openid登陆
                    if ("0".equals(bind_phone) && !isOauth) {
                        showBindingPhoneView();//显示切换到绑定手机号页面
                    } else {
                        // The username is blanked in the User handed to the caller;
                        // qianyouUserName keeps it.
                        Intent intent=new Intent();
                        responseUser.setUsername("");
                        intent.putExtra("user",responseUser);
                        // lastCallBack and resultCode are static fields set by the static login
                        // method. The activity finishes even when no callback is set.
                        if(lastCallBack!=null){
                            lastCallBack.onEventDispatch(resultCode, intent);
                            System.out.println("----**---handleMessage_lastCallBack !");
                        }
                        finish();
                    }
                    break;
                // Value 2 is posted for failed logins, failed quick-login bindings and failed open
                // logins; it only shows the server message.
                case 2:// 登录失败
                    if (responseUser != null) {
                        complain(responseUser.getMessage());
                    }
                    break;
                case REQUEST_FAILED:
                    if (responseUser != null) {
                        complain(responseUser.getMessage() + " ");
                    }
                    break;
                // Posted after a successful registration or binding. It logs in with the bundled
                // name and password, and that login's result returns here as case 1.
                case 4:// 注册成功
                    login(responseUser.getUsername(),responseUser.getPassword());
                    Toast.makeText(context, context.getString(RHelper.getStringResIDByName(
                            context, "ppgame_sdk_register_of_user_success")), Toast.LENGTH_LONG).show();
                    break;
                case LOGIN_AUTO_SUCCESS:
                    if (responseUser != null) {
                        complain(responseUser.getMessage() + " ");
                    }
                    break;
                case 6:
                    complain(getResources().getString(
                            RHelper.getStringResIDByName(context, "ppgame_sdk_text_findpass_ok")));
                    break;
                case 7:
                    complain(responseUser.getMessage());
                    break;
                case 8:// 修改密码成功

                    if (responseUser != null) {
                        complain(responseUser.getMessage() + " ");
                    } else {
                        complain("修改密码成功");
                    }
                    System.out.println("---------- 修改密码成功 ----------");
                    dlog.dismiss();
                    break;
                case 9:// 修改密码失败

                    if (responseUser != null) {
                        complain(responseUser.getMessage() + " ");
                    } else {
                        complain("修改密码失败 ");
                    }
                    System.out.println("---------- 修改密码失败 ----------");
                    break;
                // Posted by quickLogin. It shows the server message and opens the register panel
                // prefilled with the generated credentials, so the user can keep or change them
                // before confirming.
                case FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE:
                    if (responseUser != null) {
                        complain(responseUser.getMessage());
                        showRegisterView();
                        et_register_input_username.setText(responseUser.getUsername());
                        et_register_input_pass.setText(responseUser.getPassword());
                    }
                    break;
                case GET_SMSCODE_SUCCESS:

                        Toasts.makeText(context,msg.obj);


                    break;
                case GET_SMSCODE_FAILED:

                    String failed_msg = (String) msg.obj;

                    Toasts.makeText(context,failed_msg);
                    break;

                case FIND_PWD_SUCCESS:

                    Toasts.makeText(context,"新密码已通过短信发送到绑定手机，请留意短信");
                    showLoginView();
                    break;

                // msg.obj is a plain string from the verification threads' exception paths.
                case  BINDING_EXCEPTION:
                    Log.e(" msg.obj",msg.obj+"");
                    showToast(msg.obj.toString());


                    break;
                case BINDING_RESULT:

                    // Code 21 means bound. UserManager.isPhoneBing is set, the stored current user
                    // is dispatched to the caller and the activity finishes. The server message is
                    // toasted in either case.
                    Reslut bindingReslut = (Reslut) msg.obj;

                    if("21".equals(bindingReslut.getCode())){
                        //绑定成功
                        UserManager.isPhoneBing = "1";
                        User user = userManager.getUser(context, UserManager.getCurrentName(context));
                        Intent intent=new Intent();
                        user.setUsername("");
                        intent.putExtra("user",user);
                        if(lastCallBack!=null){
                            lastCallBack.onEventDispatch(resultCode, intent);
                        }
                        finish();
                    }

                    String message = bindingReslut.getMessage();
                    showToast(message);

                    break;
                case SENDCODERESULT:
                    Reslut result = (Reslut) msg.obj;
                    showToast(result.getMessage());
                    break;
                case SENDCODESUCCESS:
                    // Posted only after the registration SMS code was accepted. The phone number
                    // becomes the username, and register runs the normal registration, whose case
                    // 4 then logs in.
                    HashMap<String, String> userNameAndPassword  = (HashMap<String, String>)msg.obj;

                    String registerUserName = userNameAndPassword.get("username");
                    String registerPassword = userNameAndPassword.get("password");

                    if (!TextUtils.isEmpty(registerUserName) && !TextUtils.isEmpty(registerPassword))
                     {
                            register(registerUserName,registerPassword);
                    }

                    break;

                case SENDOAUTHRESULT:
                    String s = (String) msg.obj;

                    showToast(s);
                    break;

                default:
                    break;

            }

        }

    }
    void complain(String mes) {

        Toasts.makeText(context, mes);
    }

    private void quickLoginResult() {
        quickLoginRequest();
    }

    /**
     * Requests a one-tap account on a worker and passes the reply to quickLogin on that same
     * thread.
     */
    private void quickLoginRequest (){
        dialogUtil.showLoadingDialod();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = userManager.quickLogin();
                Log.e(TAG, "result===== " + jsonObject);
                quickLogin(jsonObject);
            }
        }).start();
    }

    /**
     * Entry point for the game. It stores the activity as floatContext and the listener and
     * request code in static fields, then starts this activity for result. A later call replaces
     * the listener stored by an earlier one.
     */
    public static void login(int requestCode,ITopSDKEventsListener callBack,Activity activity) {
        floatContext=activity;
        Intent intent=new Intent(activity,LoginActivity.class);
        lastCallBack=callBack;
        resultCode=requestCode;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Dispatches through the listener stored by login, so login must have been called first.
     */
    public static void succeed(Intent data) {
        lastCallBack.onEventDispatch(resultCode, data);

    }
    private static ITopSDKEventsListener lastCallBack;
    private static int resultCode;

    /**
     * Builds a new PopupWindow on each call over a reused PwAdapter, after re-reading the saved
     * names so deletions and new accounts appear. The width is the username field's layout width
     * plus 750 in landscape or 700 in portrait: a 400-pixel field gives 1150 in landscape.
     */
    private void showUserList(View v) {

        names = userManager.getSavaUserNames();
        currentname = UserManager.getCurrentName(context);
        //popupwindow
        if (pw_adapter == null) {
            pw_adapter = new PwAdapter();
        }

        android.view.ViewGroup.LayoutParams layoutParams = et_login_input_username.getLayoutParams();
        // layoutParams.width can be a pixel size or the negative MATCH_PARENT or WRAP_CONTENT
        // constant; the raw value is used in the sum.
        int width = layoutParams.width;//et_login_input_username 总宽度
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pwidth =width + 750;
        } else {
            pwidth =width + 700;
        }

        Log.e("pgame", "et_login_input_username.getLayoutParams().width = "+et_login_input_username.getLayoutParams().width);
        View popView = LayoutInflater.from(context).inflate(MResource.getIdentifier(context, "layout", "ttw_pw_list"), null);
        ListView lv_pw = (ListView) popView.findViewById(MResource.getIdentifier(context, "id", "lv_pw"));

        ScrollView scroll_view = (ScrollView) popView.findViewById(MResource.getIdentifier(context, "id", "scroll_view"));

        lv_pw.setCacheColorHint(Color.TRANSPARENT);

        lv_pw.setAdapter(pw_adapter);
        // The last argument makes the popup focusable, so it takes touches until dismissed.
        pw_select_user = new PopupWindow(popView, pwidth,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Fills the name, then the placeholder, then SIGN_TYPE in that order, because the
                // username watcher clears the password and resets loginType.
                pw_select_user.dismiss();
                cName = names.get(position);
                et_login_input_username.setText(cName);
                et_login_input_pass.setText("******");
                loginType = SIGN_TYPE;
                et_login_input_username.setEnabled(true);
                isLoadUserFinish = true;
                userName2 = et_login_input_username.getText().toString().trim();
            }

        });
        // 设置允许在外点击消失
        pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 要为popwindow设置一个背景才有效
        pw_select_user.setContentView(popView);
        // The negative x offset pulls the popup left of the arrow button. With pwidth 1150, and 10
        // dp converted to 30 px, the offset is -1120.
        pw_select_user.showAsDropDown(v, -pwidth +
                DimensionUtil.dip2px(context, 10), 0);
    }

    /**
     * Mirrors of the three agreement checkboxes, updated by the listeners set in the set*View
     * methods.
     */
    boolean cb_register_agreement_agree = false;
    boolean register_by_phone_agreement_agree = false;
    boolean login_agreement_agree = false;
    /**
     * Compares the clicked id with ids looked up by name, one branch after another. An id that
     * matches no branch is ignored.
     */
    @Override
    public void onClick(View v) throws PatternSyntaxException {
        int vi = v.getId();
        if (vi == findViewIdByName("tv_to_customer")) {
            Intent intent1 = new Intent(context, CustomerServiceActivity.class);
            startActivity(intent1);
        } else if (vi == findViewIdByName("btn_login_findpass") || vi == findViewIdByName("btn_login_losspassword_click")) {

            btn_login_losspassword.setPressed(true);
            setFindpassView();
        } else if (vi == findViewIdByName("btn_login_changepassword_click")) {
            System.out.println("=========== change password click ==============");

			Intent intent = new Intent(context, PasswordChangeActivity.class);
			context.startActivity(intent);
        } else if (vi == findViewIdByName("btn_login")) {
               // Login is blocked until the agreement box is ticked.
               if(!login_agreement_agree){
                   showToast("请先同意《用户协议》和《隐私政策》");
                   return;
               }
                isregister = false;

                String username = et_login_input_username.getText().toString().trim();
                String password = et_login_input_pass.getText().toString().trim();
                // PASSWORD_TYPE needs both fields and logs in with the lowercased name. SIGN_TYPE
                // only checks that the password field is non-empty, which the placeholder
                // satisfies, and logs in from stored data.
                switch (loginType) {
                    case PASSWORD_TYPE:
                        if (username == null
                                || username.equals("")) {
                            Toasts.makeText(context, context.getString(RHelper
                                    .getStringResIDByName(context, "ppgame_sdk_text_no_username")));
                            return;
                        }
                        if (password == null || password.equals("")) {
                            Toasts.makeText(context, context.getString(
                                    RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_password")));
                            return;
                        }
                        login(username.toLowerCase(), password);
                        break;
                    case SIGN_TYPE:
                        if (password == null || password.equals("")) {
                            Toasts.makeText(context, context.getString(RHelper
                                    .getStringResIDByName(context, "ppgame_sdk_text_no_password")));
                            return;
                        }

                        loginBySign(username.toLowerCase());
                        break;
                }


        } else if (vi == findViewIdByName("btn_to_register")) {
            // Starts the one-tap request; its result arrives through quickLogin and the handler.
            quickLoginResult();
            isregister = true;
        } else if( vi == findViewIdByName("btn_register_confirm")){
            String username = et_register_input_username.getText().toString().trim();
            String password = et_register_input_pass.getText().toString().trim();
            if(!cb_register_agreement_agree){
                Toasts.makeText(context,"请先同意《用户协议》和《隐私政策》");
                return;
            }

            // Compares the fields with the stored current user. If both are equal, the prefilled
            // one-tap account is just logged in; if either changed, a new registration is sent
            // with the edited values. For example, editing only the password gives QUICK_LOGIN.
            UserManager um = userManager;
            User user =um.getUser(context, UserManager.getCurrentName(context));
            boolean touchUserName = username.equals(user.getUsername());
            boolean touchPassword = password.equals(user.getPassword());
            if((!touchUserName)||!touchPassword){
                registerType = QUICK_LOGIN;
            } else {
                registerType = PASSWORD_TYPE;
            }
            switch (registerType) {
                case PASSWORD_TYPE:

                    if (username == null || username.equals("")) {
                        Toasts.makeText(context, context.getString(
                                RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_username")));
                        return;
                    }

                    if (password == null || password.equals("")) {
                        Toasts.makeText(context, context.getString(
                                RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_password")));
                        return;
                    }
                    login(username.toLowerCase(), password);

                    break;
                case QUICK_LOGIN:// 一键注册

                    if (TextUtils.isEmpty(username)) {
                        showMessage(context.getString(
                                RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_username")));
                        return;
                    }

                    if (TextUtils.isEmpty(password)) {
                        showMessage(context.getString(
                                RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_password")));
                        return;
                    } else {
                        if (!ValidateUtil.isUsernameLegal(password)) {
                            showMessage(context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_password_ilegal")));
                            return;
                        }
                    }
                    dialogUtil.showLoginingDialod();
                    register(username.toLowerCase(), password);


                    break;

            }
        } else if (vi == findViewIdByName("btn_register_back")) {
            showLoginView();
        } else if (vi == findViewIdByName("text_back2login")) {
            showLoginView();
        } else if (vi == findViewIdByName("btn_findpass_ok")) {
            // On success, userName and phoneNum now hold the trimmed inputs that forgetPassword
            // sends.
            if (checkUpInputDataIsLegal()) {

                forgetPassword();
            }
        } else if(vi == findViewIdByName("btn_findpass_back")) {
            showLoginView();
        }else if(vi == findViewIdByName("text_registerbp_back2login")){
            showLoginView();
        }else if(vi == findViewIdByName("btn_changepass_back")){
            showLoginView();
        }else if(vi == findViewIdByName("btn_login_showList_click")){
            //用户列表

            btn_login_showList_click.setBackgroundResource(RHelper.getDrawableResIDByName(context,"ppgame_sdk_login_userlist_down_icon"));

            showUserList(v);
        }else if(vi == findViewIdByName("btn_findpass_customer")){
            // The recovery origin is recorded so back returns to the recovery panel.
            isFindpass2Customer = true;
            setCustomerData();
            ll_customer.setVisibility(View.VISIBLE);
            ll_findpass.setVisibility(View.GONE);
        }
        else if(vi == findViewIdByName("btn_login_customer")){
            setCustomerData();
            ll_customer.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
            isFindpass2Customer = false;
        }else if(vi == findViewIdByName("btn_customer_back")){
            // Returns to whichever panel opened customer service, using the flag set by the two
            // customer buttons.
            if(!isFindpass2Customer){
                ll_customer.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
            }else {
                ll_customer.setVisibility(View.GONE);
                ll_findpass.setVisibility(View.VISIBLE);
            }
        }
        else if(vi == findViewIdByName("tv_customer_visit_web")){
            // Uses the officialSite of the CustomerService loaded by setCustomerData when the
            // panel was opened.
            DeviceUtils.openUrlByBrowser(context, customerService
                    .officialSite);
        }else if(vi == findViewIdByName("btn_registerbp_by_username")){
            showRegisterView();
        }else if(vi == findViewIdByName("btn_register_by_phone")){
            showRegisterByPhoneView();
        }
        else if(vi == findViewIdByName("btn_registerbp_back")){
            showLoginView();
        }else if(vi == findViewIdByName("text_registerp_back2login")){
            showLoginView();
        }else if(vi == findViewIdByName("btn_registerbp_confirm")){
            if (!register_by_phone_agreement_agree){
                showToast("请先同意《用户协议》和《隐私政策》");
                return;
            }
            registerByPhone();

        }else if(vi == findViewIdByName("btn_registerbp_send_sms")){

            // Starts the shared countdown, which also relabels the binding panel's send button.
            time.start();//开始计时
            btn_registerbp_send_sms.setBackgroundResource(MResource.getIdentifier(context, "drawable",
                    "ppgame_sdk_register_button_normal"));
            btn_registerbp_send_sms.setTextColor(Color.WHITE);
            // 获取验证码
            String phoneNum = et_registerbp_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号码不能为空");
                return;
            }
            getVerificationCode(phoneNum);

        }else if (vi == findViewIdByName("btn_binding_phone_binding")){
            String phoneNum = et_binding_phone_input_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号码不能为空");
                Log.d(phoneNum,phoneNum+"22222222222222");
                return;
            }
            String verificationCode = et_binding_phone_input_sms.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                showToast("请输入验证码");
                Log.d(phoneNum,phoneNum+"22222222222222");
                return;
            }
            // Both fields were checked as non-empty; sendVerificationCode validates the code and
            // reports through BINDING_RESULT.
            sendVerificationCode(phoneNum,verificationCode);
        }else if (vi == findViewIdByName("btn_binding_phone_latter")){
            // Skipping binding dispatches the stored current user to the caller, with its username
            // blanked as on the success path, and closes the activity.
            User user = userManager.getUser(context, UserManager.getCurrentName(context));
            Intent intent=new Intent();
            user.setUsername("");
            intent.putExtra("user",user);
            if(lastCallBack!=null){
                lastCallBack.onEventDispatch(resultCode, intent);
            }
            finish();
        }
        else if(vi == findViewIdByName("btn_binding_phone_send_sms")){
            time.start();//开始计时
            String phoneNum = et_binding_phone_input_phone.getText().toString().trim();
            btn_binding_phone_send_sms.setBackgroundResource(MResource.getIdentifier(context, "drawable",
                    "ppgame_sdk_register_button_normal"));
            btn_binding_phone_send_sms.setTextColor(Color.GRAY);
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("手机号码不能为空");
                return;
            }
            getVerificationCode(phoneNum);

        } else if (vi == findViewIdByName("ppgame_sdk_oauth_wechat_button")) {
        } else if (vi == findViewIdByName("ppgame_sdk_oauth_weibo_button")) {
        } else if (vi == findViewIdByName("ppgame_sdk_oauth_qq_button")) {
            // Creates the Tencent instance with the QQ app id from ApplicationHelper and starts
            // login only when there is no valid session. The result returns through
            // onActivityResult to loginListener.
            showToast("qq 登录");
            String qqAppid = ApplicationHelper.getQQAppId(LoginActivity.this);

            System.out.println("qqAppid:"+qqAppid);
            mTencent= Tencent.createInstance(qqAppid,getApplicationContext());
            if(!mTencent.isSessionValid()) {
                mTencent.login(LoginActivity.this,SCOPE_USERINFO,loginListener);
            }else{
                System.out.println("isSessionValid:false");
            }

        }
    }
    /**
     * Validates the binding SMS code on a worker. Any exception, including one from a null reply,
     * becomes BINDING_EXCEPTION with a fixed text. The finally block posts the message and
     * dismisses the dialog on every path.
     */
    private void sendVerificationCode(final String phoneNum,final String veriCode){
        dialogUtil.showLoadingDialod("");

        new Thread() {


            @Override
            public void run() {
                Message mess = Message.obtain();
                try {
                    JSONObject jsonObject = userManager.valSmsCode(phoneNum,veriCode);
                    Log.e("绑定message+code",""+jsonObject.optString("message","")+jsonObject.optString("code",""));
                    mess.what = BINDING_RESULT ;
                    String bindingMessage = jsonObject.optString("message","");
                    String bindingCode = jsonObject.optString("code","");

                    // An empty server message is replaced so the toast never shows blank text.
                    if (StringUtil.isEmpty(bindingMessage)){
                       bindingMessage = "绑定手机号码失败，请确认输入的验证码是否正确";
                    }
                    mess.obj = new Reslut(bindingCode,bindingMessage);
                } catch (Exception e) {
                    mess.what = BINDING_EXCEPTION;
                    mess.obj = "绑定账号异常";
                    e.printStackTrace();
                }finally {
                    handler.sendMessage(mess);
                    dialogUtil.dismissDialod();
                }

            }
        }.start();
    }

    /**
     * Checks phone, code and password in that order, stopping at the first empty one with a
     * dialog. The password must also pass ValidateUtil.isPasswordLegal before the request starts.
     */
    private void registerByPhone() {
        String phoneNum = et_registerbp_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("手机号码不能为空");
            return;
        }
        String verificationCode = et_registerbp_input_sms.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            showMessage("验证码不能为空");
            return;
        }
        String password = et_registerbp_input_pass.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessage("密码不能为空");
            return;
        }
        if (!ValidateUtil.isPasswordLegal(password)) {
            showMessage("密码长度非法");
            return;
        }
        sendVerificationCodeForRegister(phoneNum, verificationCode, password);
    }

    /**
     * Validates the registration SMS code on a worker. Code 21 replaces the Reslut in msg.obj with
     * a name-and-password map and switches the code to SENDCODESUCCESS. No dismiss is done here;
     * the handler dismisses the dialog when the message arrives.
     */
    private void sendVerificationCodeForRegister(final String phoneNum, final String veriCode, final String password) {
        dialogUtil.showLoadingDialod("");

        new Thread() {

            @Override
            public void run() {
                Message mess = Message.obtain();
                try {
                    JSONObject jsonObject = userManager.valSmsCodeForRegister(phoneNum, veriCode);
                    System.out.println("jsonObject:" + jsonObject);
                    mess.what = SENDCODERESULT;
                    String registerMessage = jsonObject.optString("message", "");
                    String registerCode = jsonObject.optString("code", "");

                    mess.obj = new Reslut(registerCode, StringUtil.isEmpty(registerMessage) ? "注册失败，请确认输入的验证码是否正确" : registerMessage);
                    if (registerCode.equals("21")) {
                        mess.what = SENDCODESUCCESS;
                        HashMap<String, String> userNameAndPassword = new HashMap<String, String>();
                        userNameAndPassword.put("username", phoneNum);
                        userNameAndPassword.put("password", password);
                        mess.obj = userNameAndPassword;
                    }
                } catch (Exception e) {
                    mess.what = BINDING_EXCEPTION;
                    mess.obj = "绑定账号异常";
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(mess);
                }

            }
        }.start();
    }

    /**
     * Shows a modal through DialogUtil's static helpers; its button closes it.
     */
    private void showMessage(String message) {
        DialogUtil.showDialog(this, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        });
    }

//第三方登陆
    public void sendOAuth(final String code){
        dialogUtil.showLoadingDialod();
        new Thread(){
            @Override
            public void run() {
                Message message = new Message();

                message.what = SENDOAUTHRESULT;
                try {
                    // 用户登 录验证
                    JSONObject accessTokenJo;// 获取令牌结果集
                    String str1 = SharedPreferencesUtils.getString(context, CONFIG, WeChatUtil.getAppid(context));// 获取本地存储数据
                    if (TextUtils.isEmpty(str1)) {
                        // 首次调用，获取令牌
                        accessTokenJo = WeChatUtil.getAccessToken(context,code);// 调用接口，获取令牌
                        String res = accessTokenJo.toString();
                        // An empty token reply ends the thread without posting any message, so the
                        // loading dialog stays up.
                        if (TextUtils.isEmpty(res)) {
                            return;
                        }
                    } else {
                        // 再次调用，拿去存储的数据
                        accessTokenJo = new JSONObject(str1);

                    }
                    String access_token = accessTokenJo.optString("access_token", "");
                    String openid = accessTokenJo.optString("openid", "");
                    if (!TextUtils.isEmpty(access_token)) {
                        // 临时授权登录信息
                        boolean flag = WeChatUtil.auth(context, access_token, openid);// 验证授权
                        if (!flag) {
                            // When the field is absent, the fallback string itself is sent as the
                            // refresh token.
                            String refresh_token = accessTokenJo.optString("refresh_token", "refresh_token");
                            String refreshResult = WeChatUtil.refreshToken(context, refresh_token);// 从新获取令牌
                            if (TextUtils.isEmpty(refreshResult)) {
                                message.obj = "登录失败";
                                handler.sendMessage(message);
                                return;
                            }
                            JSONObject refreshJO = new JSONObject(refreshResult);
                            // isNull(errcode) returning true means the refresh reply has no error
                            // code, so it is accepted and cached.
                            boolean refreshJO_flag = refreshJO.isNull("errcode");
                            System.out.println("refreshJO_refreshJO::"+refreshJO.toString());
                            System.out.println("refreshJO_isNull_::"+refreshJO_flag);
                            // 处理 接口调用失败情 况
                            if (refreshJO_flag) {
                                // 从新保存本地存储数据
                                SharedPreferencesUtils.saveString(context, CONFIG, WeChatUtil.getAppid(context), refreshJO.toString());
                                access_token = refreshJO.optString("access_token", "-1");
                                openid = refreshJO.optString("openid", "-1");
                            }else {
                                message.obj = refreshJO.optString("errmsg", "登录失败");
                                handler.sendMessage(message);
                                return;
                            }
                        }
                        String userinfo = WeChatUtil.userinfo(context, access_token, openid);

                        if (!TextUtils.isEmpty(userinfo)) {
                            JSONObject jObject = new JSONObject(userinfo);
                            // As with the refresh, a reply without errcode counts as success.
                            boolean flag2 = jObject.isNull("errcode");
                            System.out.println("userinfo_jObject::"+jObject.toString());
                            System.out.println("userinfo_flag_::"+flag2);
                            if(flag2){
                                System.out.println("openid  == "+openid);

                              openLoginWithType("weixin",openid,userinfo);
                            }else{
                                message.obj = jObject.optString("errmsg", "登录失败");
                                handler.sendMessage(message);
                            }

                        } else {
                            message.obj = "登录失败";
                            handler.sendMessage(message);
                        }
                    }else{
                        accessTokenJo = WeChatUtil.getAccessToken(context,code);// 调用接口，获取令牌
                        message.obj = "登录失败";
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    message.obj = "登录出现异常";
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Same persistence as a password login. It stores the reply under the user's own name,
     * remembers the username argument as current, enables auto login and sets UserDeclare's user.
     */
    private void openLoginSuccessOperation(JSONObject result, User user, String username) {
        UserDeclare.visitList=true;
        userManager.saveDataToXML(result, user.getUsername());// 数据保存
        OtherManager.rememberCurrentUserName(context, username);
        OtherManager.setAuto(context, true);
        UserDeclare.setUser(user);
        UserDeclare.saveUserToSP(context, result);
    }

    /**
     * A blocking network call, so callers run it on a worker. Code OPENLOGINSUCCESS injects
     * isOauth=true into data before parsing, so the handler's LOGIN_SUCCESS branch sees an OAuth
     * user and skips the binding panel. Other codes post 2; exceptions post REQUEST_FAILED.
     */
    public void openLoginWithType(String type,String openid,String userinfo) {
        System.out.println("-----------openLoginWithType---------------");

        System.out.println("openLoginWithType__type  == "+type);
        System.out.println("openLoginWithType__openid  == "+openid);
        System.out.println("openLoginWithType__userinfo  == "+userinfo);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = userManager.openLogin(openid,userinfo,type);
            // -1 when code is absent, which takes the failure branch.
            int  code = jsonObject.optInt("code",-1);
            System.out.println("openLoginWithType__code  "+code);
            if(code == OPENLOGINSUCCESS) {

                JSONObject dataJO = jsonObject.optJSONObject("data");
                dataJO.put("isOauth",true);
                jsonObject.put("data",dataJO);
                User user = userManager.parseJSON(jsonObject);
                UserManager.currentUser = user;
                String username = user.getUsername();
                if (user != null ) {
                    message.what = LOGIN_SUCCESS;
                    System.err.println("openLoginSuccessOperation");
                    openLoginSuccessOperation(jsonObject, user, username);
                }

                bundle.putSerializable("user", user);
            } else {
                message.what = 2;
            }
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
            Log.e("loginResult2请求为空", "loginResult2  -----------null");

            message.what = REQUEST_FAILED;
            System.out.println("login failed=");
        }
        message.setData(bundle);
        System.out.println("openLoginWithType_msg.what=="+message.what);

        handler.sendMessage(message);

    }

    /**
     * A null name or password returns silently. The reply goes through loginResult, with
     * LOGIN_SUCCESS as the server code that counts as success.
     */
    private void login(final String username, final String password) {
        if (username == null || password == null) {
            return;
        }
        dialogUtil.showLoginingDialod();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = userManager.login(username, password);
                Log.e("pgame","账密result是否为空result ="+result);
                loginResult(userManager,result,LOGIN_SUCCESS,username);

            }
        }).start();

    }

    //验签登录
    private void loginBySign(final String username) {
        // Uses the saved User for the name, or rebuilds it from the SD-card JSON. When neither
        // exists or parsing fails, auto login is switched off and the dialog closes without any
        // message. Success is judged by code LOGIN_AUTO_SUCCESS.
        if (username == null || username.equals("")) {
            return;
        }
        dialogUtil.showLoginingDialod();
        new Thread(new Runnable() {
            @Override
            public void run() {
                User user = userManager.getUser(context, username);
                if (user == null) {

                    try {
                        String dataJson = sdCardUtil.getJsonByName(username);
                        if (dataJson == null || dataJson.equals("")) {
                            OtherManager.setAuto(context, false);
                            dialogUtil.dismissDialod();
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(dataJson);
                        user = userManager.parseJSON(jsonObject);
                        if (user == null) {
                            OtherManager.setAuto(context, false);
                            dialogUtil.dismissDialod();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        OtherManager.setAuto(context, false);
                        dialogUtil.dismissDialod();
                        return;
                    }
                }

                JSONObject result = userManager.autoLogin(user);
                Log.e("验签result是否为空", String.valueOf(result));
                loginResult(userManager,result, LOGIN_AUTO_SUCCESS,username);

            }
        }).start();

    }

    /**
     * status is the server code meaning success for this kind of login, either LOGIN_SUCCESS or
     * LOGIN_AUTO_SUCCESS; a match is always reported as LOGIN_SUCCESS. Code 3010 shows a dialog
     * whose button ends the process. That message is still posted with what 0, which the handler
     * only uses to close the loading dialog.
     */
    void loginResult(UserManager userManager,JSONObject jsonObject,int status,String username) {
        if (jsonObject != null) {
            System.out.println("result: " + jsonObject);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            final User user = userManager.parseJSON(jsonObject);

            // Assigned before the code check, so the shared current user is set on failure too.
            userManager.currentUser = user;
            if (user != null && user.getCode() == status) {
                message.what = LOGIN_SUCCESS;//登陆成功
                UserDeclare.visitList=true;
                // The old XML for the name is deleted before saving, so the new reply replaces it.
                userManager.deleteXML(username);
                userManager.saveDataToXML(jsonObject, username);// 数据保存
                OtherManager.rememberCurrentUserName(context, username);
                OtherManager.setAuto(context, true);
                UserDeclare.setUser(user);
                UserDeclare.saveUserToSP(context, jsonObject);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } else if (user != null && user.getCode() == 3010){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(user.getMessage());//直接显示

                    }
                });

            }   else {
                message.what = 2;
            }
            bundle.putSerializable("user", user);
            message.setData(bundle);
            handler.sendMessage(message);
        } else {
            Log.e("loginResult请求为空", "loginResult  -----------null");
            handler.sendEmptyMessage(REQUEST_FAILED);
        }
    }
    private Tencent mTencent;
    private BaseUiListener loginListener;
    /**
     * Receives Tencent login results. onComplete saves openid, token and expiry under CONFIG, then
     * runs openLoginWithType with type qq on a new thread because that call uses the network.
     * Cancel and error only print.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(final Object obj) {
            System.out.println("onComplete:");

            final JSONObject jsonObject = (JSONObject) obj;

            System.out.println("BaseUiListener_onComplete_jsonObject==="+jsonObject.toString());

            // A missing key yields the key name itself as the value, so openid is empty only when
            // the server sends an empty string.
            final String openid = jsonObject.optString("openid","openid");
            String access_token = jsonObject.optString("access_token","access_token");
            String expires_in = jsonObject.optString("expires_in","expires_in");
            if (!TextUtils.isEmpty(openid)) {
                SharedPreferencesUtils.saveString(LoginActivity.this, CONFIG, "openid", openid);
                SharedPreferencesUtils.saveString(LoginActivity.this, CONFIG, "access_token", access_token);
                SharedPreferencesUtils.saveString(LoginActivity.this, CONFIG, "expires_in", expires_in);
            }
            new Thread(){
                @Override
                public void run() {
                    openLoginWithType("qq",openid,jsonObject.toString());
                }
            }.start();
        }

        @Override
        public void onCancel() {
            System.out.println("onCancel");
        }

        @Override
        public void onError(UiError arg0) {
            System.out.println("---BaseUiListener------onError--");
        }

    }

    /**
     * The message is preset to failure with a generic text. Only code 20 turns it into
     * GET_SMSCODE_SUCCESS, and any non-empty code replaces the text with the server message. The
     * finally block dismisses the dialog from the worker.
     */
    private void getVerificationCode(final String phoneNum) {
        dialogUtil.showLoadingDialod();
        new Thread() {

            @Override
            public void run() {
                Message mess = Message.obtain();
                mess.what = GET_SMSCODE_FAILED;
                mess.obj = "请求失败，请稍后再试";
                try {
                    JSONObject jsonObject = userManager
                            .getSmsCodeForRegister(phoneNum);
                    if (jsonObject != null) {
                        System.out.println("jsonObject:::"+jsonObject);
                        SmsCodeResult result =
                                new SmsCodeResult(jsonObject);

                        String code = result.getCode();
                        if (!isEmpty(code)) {
                            mess.what = "20".equals(code) ? GET_SMSCODE_SUCCESS : GET_SMSCODE_FAILED;
                            mess.obj=result.getMessage();
                        }else {
                            mess.obj="请求失败，请稍后再试";
                        }
                        handler.sendMessage(mess);
                    } else {
                        mess.what = GET_SMSCODE_FAILED;
                        mess.obj = "获取验证码异常";
                        handler.sendMessage(mess);
                    }
                } catch (Exception e) {
                    mess.what = GET_SMSCODE_FAILED;
                    mess.obj = "获取验证码异常";
                    handler.sendMessage(mess);
                    e.printStackTrace();
                }finally {
                    dialogUtil.dismissDialod();
                }

            }
        }.start();
    }

    /**
     * Adapter over the names list shared with the activity. Rows reuse convertView, but the delete
     * listener is set on every bind so it captures the current position.
     */
    class PwAdapter extends BaseAdapter {
        private ImageView iv_delete;

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        MResource.getIdentifier(context, "layout", "ttw_pw_list_item"), null);//listview的item布局
            }
            final TextView tv_account_name = (TextView) convertView.findViewById
                    (MResource.getIdentifier(context, "id", "tv_username"));
            iv_delete = (ImageView) convertView
                    .findViewById(MResource.getIdentifier(context, "id", "ib_delete"));

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String loginName = et_login_input_username.getText().toString()
                            .trim();
                    // If the login field shows the name being removed, both login fields are
                    // emptied.
                    if (loginName.endsWith(names.get(position))) {
                        et_login_input_username.setText("");
                        et_login_input_pass.setText("");

                    }
                    UserManager userManager = new UserManager(context, handler);

                    // Stored data is deleted before the entry leaves names, while
                    // names.get(position) still returns this row's name.
                    userManager.deleteUserData(names.get(position));

                        names.remove(names.get(position));

                    if(pw_adapter != null)
                    pw_adapter.notifyDataSetChanged();
                }
            });
            tv_account_name.setText(names.get(position));

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivity = false;
        // Dismisses any loading dialog a worker left open so it does not outlive the activity.
        if (dialogUtil != null) {
            dialogUtil.dismissDialod();
        }
    }

    @Override
    protected void onResume() {
        // When the login panel is visible, focus returns to the username field and the user icon
        // is highlighted.
        if(ll_login.isShown()){
            btn_login_user_icon.setPressed(true);
            btn_login_losspassword.setPressed(false);
            et_login_input_pass.clearFocus();
            et_login_input_username.setFocusable(true);
            et_login_input_username.setFocusableInTouchMode(true);
            et_login_input_username.requestFocus();
        }


        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 200 carries a chosen account name, loaded like a saved account (name,
        // placeholder, SIGN_TYPE); handling ends there. QQ login results are forwarded to the
        // Tencent SDK so loginListener receives them.
        if (resultCode == 200) {// 代表读取成功
            String name = data.getStringExtra("name");
            if (name != null && !name.equals("")) {
                et_login_input_username.setText(name);
                et_login_input_pass.setText("******");
                loginType = SIGN_TYPE;
            }
            return;
        }
        if(requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN){
            Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
            System.out.println("data:: "+data);
        }
        if(requestCode == FIND_CUSTOMER_REQUEST_CODE)
        {
            ll_findpass.setVisibility(View.VISIBLE);

        }
        if(requestCode == FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE)
        {
            ll_login.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the binding panel is shown, so binding can only be left through
        // its buttons. From other non-login panels back returns to login, except customer service
        // opened from recovery, which returns to recovery. On the login panel it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(ll_binding_phone.isShown()){
                //do nothing
                return true;
            }
            // Example: with the register panel shown, ll_login is hidden and isFindpass2Customer
            // is false, so the first clause holds. With customer service opened from recovery, the
            // flag is true and ll_findpass is hidden, so the next check applies.
            if((!ll_login.isShown()&&!isFindpass2Customer)||(!ll_login.isShown()&&ll_findpass.isShown())) {
                showLoginView();
                return true;
            }
            if(ll_customer.isShown()&&isFindpass2Customer){
                setFindpassView();
                return true;
            }


            finish();//退出登录页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables and relabels both send buttons when the shared countdown ends, whichever
            // panel started it.
            btn_registerbp_send_sms.setText("重新发送");
            btn_registerbp_send_sms.setClickable(true);
            btn_binding_phone_send_sms.setText("重新发送");
            btn_binding_phone_send_sms.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_registerbp_send_sms.setClickable(false);
            // Integer division of the remaining milliseconds: 42500 shows as 42秒.
            btn_registerbp_send_sms.setText(millisUntilFinished / 1000 + "秒");
            btn_binding_phone_send_sms.setText(millisUntilFinished / 1000 + "秒");
            btn_binding_phone_send_sms.setClickable(false);
        }
    }
    /**
     * A non-cancellable dialog whose only button calls System.exit(0), ending the app process. The
     * width is changed after show() and written back: three quarters of heightPixels in landscape
     * and of widthPixels in portrait, so 1080 gives 810.
     */
    private void showDialog(String message1) {
        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this, ResourceIdUtil.getStyleId(context, "AlertDialogCustom"))
                .setMessage(message1).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);

                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        int orientation = LoginActivity.this.context.getResources().getConfiguration().orientation;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            layoutParams.width = dm.heightPixels * 3 / 4; // 宽度为屏幕的0.75倍
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            layoutParams.width = dm.widthPixels * 3 / 4; // 宽度为屏幕的0.75倍

        }
        alertDialog.getWindow().setAttributes(layoutParams);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String cName = names.get(i);
        if (cName != null && !cName.equals("")) {
            et_login_input_username.setText(cName);
            et_login_input_pass.setText("******");
            loginType = SIGN_TYPE;
            v_user_list_input_username_background.setVisibility(View.GONE);
            lv_userlist.setVisibility(View.GONE);
        }
    }
    @Override
    public void postResult(Message message) {
        System.out.println("message=====>>>>>>"+message);
        handler.sendMessage(message);
    }
    /**
     * Touching the password field drops SIGN_TYPE so the next login sends the typed password.
     * Returning false lets the field still handle the touch.
     */
    class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == et_login_input_pass) {
                if (loginType != PASSWORD_TYPE) {
                    loginType = PASSWORD_TYPE;

                }
            }
            highlightIcon(v);
            return  false;
        }
    }
    /**
     * Opens RealNameActivity from any activity without a result callback.
     */
    public static void startRealName(Activity activity) {
        Intent mi=new Intent(activity,RealNameActivity.class);
        activity.startActivity(mi);
    }
}
