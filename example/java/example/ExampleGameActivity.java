/*
 * Builds a column of buttons that each pass one action to the QuanYouRequest instance, plus a text
 * log that receives every SDK callback. onCreate builds the whole UI first, then gets the
 * instance, registers this activity as its listener and only then asks for init. Every callback
 * goes through report, which appends a line to the on-screen log and to standard output.
 * ExampleGameRun finds the button column as the log's parent and watches the log text for the
 * login result.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;

/** An example game: it does the host's part and shows what the SDK reports. */
public class ExampleGameActivity extends Activity implements OnThirdSdkListener {
    public QuanYouRequest sdk;
    public TextView log;
    /**
     * Counter behind the order ids: the first pay gives "game-1", the next "game-2", and so on for
     * the life of the activity.
     */
    private int orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addButton(root, "登录", new View.OnClickListener() {
            public void onClick(View v) { sdk.doThirdLogin(ExampleGameActivity.this); }
        });
        addButton(root, "上报角色", new View.OnClickListener() {
            public void onClick(View v) { reportRole(); }
        });
        addButton(root, "支付", new View.OnClickListener() {
            // The only payment this screen offers, with money 6, passed on as ChargeResult.money.
            public void onClick(View v) { pay(6); }
        });
        addButton(root, "注销", new View.OnClickListener() {
            public void onClick(View v) { sdk.doThridLogout(ExampleGameActivity.this); }
        });
        addButton(root, "切换账号", new View.OnClickListener() {
            public void onClick(View v) { sdk.sdkSwitchUser(); }
        });
        addButton(root, "退出", new View.OnClickListener() {
            public void onClick(View v) { sdk.doThridExit(ExampleGameActivity.this); }
        });
        log = new TextView(this);
        root.addView(log);
        setContentView(root);

        // Assigned after the buttons are built, which works because their listeners read sdk only
        // when clicked, after onCreate has returned.
        sdk = QuanYouRequest.getInstance(this);
        // The listener is registered before init is requested, so the init callback has a target
        // whenever it arrives.
        sdk.setTargetsdkListener(this);
        sdk.doThridInit(this);
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener l) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(l);
        root.addView(b);
    }

    /** Server, then role, as a game reports them after login. */
    public void reportRole() {
        RoleInfos server = new RoleInfos();
        // The server record goes out before the role record, and both carry server id "1".
        server.setInfoType(1);
        server.setServerId("1");
        server.setServerName("一区");
        sdk.sdkRoleInfo(server);
        RoleInfos role = new RoleInfos();
        role.setInfoType(0);
        role.setServerId("1");
        role.setRoleId("1001");
        role.setRoleName("勇者");
        sdk.sdkRoleInfo(role);
    }

    public void pay(double money) {
        ChargeResult charge = new ChargeResult();
        // Pre-increment, so ids start at 1 and are not repeated within one activity instance.
        charge.orderId = "game-" + (++orderNo);
        charge.money = money;
        // An empty QYPayInfo is sent; the amount and id travel in the ChargeResult.
        sdk.doThirdPay(new QYPayInfo(), charge, this);
    }

    private void report(String s) {
        log.append(s + "\n");
        System.out.println("SDK: " + s);
    }

    /**
     * Appends the listener the SDK holds, which shows that the registration at setup took effect.
     */
    public void onInitSucces() { report("初始化成功 onInitSucces, listener " + sdk.getTargetsdkListener()); }
    public void onLoginSuccess(CallbackInfo info) { report("登录成功 onLoginSuccess userId=" + info.userId); }
    public void onLoginFail(String msg, int code) { report("登录失败 onLoginFail " + code + " " + msg); }
    public void onLogoutSuccess() { report("注销 onLogoutSuccess"); }
    public void onExitSuccess() { report("退出 onExitSuccess"); }
    public void onPaySuccess(String orderId) { report("支付成功 onPaySuccess " + orderId); }
    public void onPayFail(String msg, int code) { report("支付失败 onPayFail " + code + " " + msg); }
}
