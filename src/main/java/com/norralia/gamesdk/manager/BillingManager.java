/*
 * Runs in-game payment: pay() checks the login and the role, server and money arguments, splits
 * the payment flags from Constants.payExt and shows a ChooseDialog. The icon the player taps
 * starts a GetPayData thread, which posts a signed deposit request through payByYinLian and
 * payment() and hands the response text to mHandler. On response code 16, mHandler either starts
 * Zhifubao with the whole response or fills payInfo and starts DLPayManager, whose result reaches
 * payResultHandler for a toast and a "pay_result" broadcast. These steps share static state
 * (mContext, role and server ids, provider flags, payInfo), so pay() must run before the dialog
 * and handlers use it. submit() and submitGoogleOrder() post signed order data to URLs read from
 * the properties.
 */
package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.mtdl.dlpaysdk.callback.DLCallBack;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.deposit.zhifubao.Zhifubao;
import com.norralia.gamesdk.entity.BillingResult;
import com.norralia.gamesdk.entity.MiniProInfo;
import com.norralia.gamesdk.entity.Order;
import com.norralia.gamesdk.entity.PayResult;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.PaySuccessInterface;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.Constants;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.util.WebUtil;
import com.norralia.gamesdk.view.ChooseDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {

	/**
	 * Set to 0 when the WEIXIN icon is tapped.
	 */
	private static int	pType = 2;// 0 微信
	/**
	 * Holds the raw Constants.payExt text from the last pay() call; "1" or null means no payment
	 * flags.
	 */
	private static String	mFlag			= "";
	/**
	 * Replaced by the logged-in user each time pay() passes its login check.
	 */
	private static User		userInfo		= new User();

	public static final String	BILLING_URL	= "billing_url";
	/**
	 * The six fields below are written by each GetPayData constructor and read back in its run(),
	 * so a task uses whatever values they hold when it runs.
	 */
	Activity			activitys;
	String				infos;
	int					paymentTypes;
	String				mainParts;
	String				providers;
	double				moneys;

	public static BillingManager	instance;

	/**
	 * Returns the shared instance if one has been assigned; otherwise returns a new BillingManager
	 * each call.
	 */
	public static BillingManager getInstace() {
		if (instance == null) {
			return new BillingManager();
		} else {
			return instance;
		}
	}

	/**
	 * Puts the order fields into a JSON string under "order_data" alongside the common fields,
	 * username and the order's signature pair, then signs the whole map. The URL comes straight
	 * from the billing_url property, with no domain_host prefix. A null order skips everything,
	 * and any exception is printed and swallowed.
	 */
	public PayResult submit(Context context, Order order, String callback) {
		PayResult result = null;
		if (order != null) {
			try {

				HashMap<String, Object> data = new HashMap<String, Object>();
				WebUtil wu = new WebUtil();
				Properties properties = wu.getProperties(context);
				String url = properties.getProperty(BILLING_URL);

				// extend field
				order.setCallbackInfo(callback);

				data.putAll(UserManager.addCommon(context));
				data.put("username", UserManager.getCurrentName(context));
				data.put("signtrue", order.getSignature());
				data.put("signtrue_data", order.getSignedData());
				HashMap<String, Object> temp = new HashMap<String, Object>();
				temp.put("oid", order.getOid());
				temp.put("action", "callback");

				temp.put("timestamp", order.getCreatTime());
				temp.put("role", order.getRole());
				temp.put("server", order.getServer());
				temp.put("currency", order.getCurrency());
				temp.put("amount", order.getAmount());
				temp.put("gold", order.getGlod());
				temp.put("agentOrder", order.getAgentOrder());
				temp.put("agentMoney", order.getAgentMoney());
				temp.put("sku", order.getSku());
				temp.put("itemType", order.getItemType());
				temp.put("description", order.getDescription());
				temp.put("payTime", order.getPayTime());
				temp.put("callbackInfo", order.getCallbackInfo());
				temp.put("verifykey", order.getVerifykey());
				String orderData = mapToJSON(temp);
				data.put("order_data", orderData);
				// The signature covers every field put so far, so "sign" is added after it and is
				// not part of the signed set.
				String sign = Signature.parse(context, data);
				data.put("sign", sign);
				String tipInfo = "billingOrderComfirm";
				InputStream inputStream = HttpUtils.postByHttpClient(context, tipInfo, url, data);
				if (inputStream == null) {
					Print.out("返回信息为空");
					return null;
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int len = 0;
				// Reads one byte per call until the stream returns -1 at its end.
				while ((len = inputStream.read()) != -1) {
					bos.write(len);
				}
				bos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Every value is written as a quoted string, so amount 6 becomes "amount":"6" and a null value
	 * becomes "null". Keys come out in HashMap order, not insertion order. For an empty map,
	 * deleteCharAt removes the "{" itself, so the result is just "}".
	 */
	private String mapToJSON(HashMap<String, Object> map) {
		if (map == null)
			return null;
		StringBuffer json = new StringBuffer();
		json.append("{");
		Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			json.append("\"" + entry.getKey() + "\":\"" + entry.getValue() + "\",");
		}
		json.deleteCharAt(json.length() - 1);
		json.append("}");
		return json.toString();
	}

	/**
	 * Splits comma-separated "key:value" fields into the order
	 * (oid, time, user, role, game, server, currency, amount, gold).
	 **/
	public String[] saveData(String msg, Order order) {

		// Needs at least nine comma-separated fields, or indexing buffer[8] throws. A field
		// without a colon gives "". A field with several colons keeps only the text between the
		// first and second, so "time:12:30" sets "12".
		String[] buffer = msg.split(",");

		String values = "";
		values = buffer[0].split(":").length > 1 ? buffer[0].split(":")[1] : "";
		order.setOid(values);
		values = buffer[1].split(":").length > 1 ? buffer[1].split(":")[1] : "";
		order.setCreatTime(values);
		values = buffer[2].split(":").length > 1 ? buffer[2].split(":")[1] : "";
		order.setUserName(values);
		values = buffer[3].split(":").length > 1 ? buffer[3].split(":")[1] : "";
		order.setRole(values);
		values = buffer[4].split(":").length > 1 ? buffer[4].split(":")[1] : "";
		order.setGame(values);
		values = buffer[5].split(":").length > 1 ? buffer[5].split(":")[1] : "";
		order.setServer(values);
		values = buffer[6].split(":").length > 1 ? buffer[6].split(":")[1] : "";
		order.setCurrency(values);
		values = buffer[7].split(":").length > 1 ? buffer[7].split(":")[1] : "";
		order.setAmount(values);
		values = buffer[8].split(":").length > 1 ? buffer[8].split(":")[1] : "";
		order.setGlod(values);
		return buffer;
	}

	public static BillingResult parseResult(String result) {
		BillingResult billingResult = new BillingResult(result);
		return billingResult;
	}

	/**
	 * Fixes card type 0 and empty card number and password, so with amount 6.0 the card_info sent
	 * by payment() is "6.0@@".
	 */
	public static String payByYinLian(Context context, int paymentType, double amount, String info,String provider,String mainPartFlag) {
		// 1 支付宝
		// 8 微信

		return payment(context, paymentType, 0, amount, "", "", info,provider,mainPartFlag);
	}

	/**
	 * @param paymentType
	 *            1 支付宝 8 微信
	 */
	public String payByCaiFuTong(Context context, int paymentType, int cardType, int amount,
			String cardNumber, String cardPassword, String info,String provider,String mainPartFlag,String xPad) {
		
		// The int amount widens to double. xPad is not passed on.
		return payment(context, paymentType, cardType, amount, cardNumber, cardPassword, info,provider,mainPartFlag);
	}

	/**
	 * Builds the URL from the domain_host string resource plus the deposit_url property, then
	 * signs all fields before adding "sign". Returns the raw response text, or null if any step
	 * throws.
	 */
	public static String payment(Context context, int paymentType, int cardType, double amount,
			String cardNumber, String cardPassword, String info,String provider,String mainPartFlag) {
		String out = null;
		try {
			HashMap<String, Object> data = new HashMap<String, Object>();

			WebUtil wu = new WebUtil();
			Properties properties = wu.getProperties(context);
			String url = context.getString(RHelper.getStringResIDByName(context, "domain_host"))
					+ properties.getProperty("deposit_url");
			data.putAll(UserManager.addCommon(context));
			data.put("username", UserManager.getCurrentName(context));
			data.put("payment", paymentType); // 支付方式
			data.put("payment_type", cardType);// 充值卡类型
			data.put("amount", amount);
			// set by pay(); the recharge centre (DepositsActivity) comes without it: the role the game reported
			data.put("server", serverId != null ? serverId : UserDeclare.getUser(context).getServerid());
			data.put("role", roleName != null ? roleName : UserDeclare.getUser(context).getRolename());// 游戏角色名
			data.put("roleid", roleId != null ? roleId : UserDeclare.getUser(context).getRoleid());// 游戏角色id
			data.put("card_info", amount + "@" + cardNumber + "@" + cardPassword);// 充值卡信息
																				// 面额@序列号@密码
			data.put("info", info);// 扩展参数
			data.put("package_name",  context.getPackageName());// 包名
			data.put("provider", provider);//服务商
			data.put("mainPart", mainPartFlag);//主体标识
			data.put("sign", Signature.parse(context, data));
			InputStream inputStream = HttpUtils.postByHttpClient(context, "deposit_url", url, data);
			out = StreamUtils.read(inputStream);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Filled from the response's data.content object in mHandler, then read by go2zhanglingyun on
	 * another thread.
	 */
	static MiniProInfo	payInfo		= new MiniProInfo();
	static String				serverId;
	static String				roleName;
	static String				roleId;
	/**
	 * Set by pay() to its Activity; go2zfb casts it back to Activity, and both handlers use it for
	 * toasts and broadcasts.
	 */
	static Context				mContext;
	static ChooseDialog		cDialog;
	/**
	 * These five come from the five "|"-separated fields of Constants.payExt, in the order main,
	 * WEIXIN provider, WEIXIN part, ZHI_FU_BAO provider, ZHI_FU_BAO part.
	 */
	static String wxproviderFlag="";
	static String wxpartFlag="";
	static String zfbproviderFlag="";
	static String zfbpartFlag="";
	static String mainFlag="";
	/**
	 * The checks run in a fixed order (login, server, role id, role name, money), and the first
	 * empty value shows its toast and ends the call. The three ids are stored in the static fields
	 * only after all checks pass, so payment() uses them instead of the user's saved role.
	 */
	public static void pay(final Activity activity, final String callInfo,final String payMoney,String serverId,String roleId,String roleName) {
		// 判断用户是否登录
		if (!UserDeclare.isLogin(activity)) {
			Print.out("BillingManager--- activity is null ---------------");
			return;
		}
		Print.out("BillingManager----- start pay ---------------");
		mContext = activity;
		userInfo = UserDeclare.getUser(activity);
		ArrayList<String> arrayList = new ArrayList<String>();
		if (serverId == null || serverId.equals("")) {
			Toasts.makeText(
					activity,
					activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_serverid")));
			return;
		}

		if (roleId == null || roleId.equals("")) {
			Toasts.makeText(
					activity,
					activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_roleid")));
			return;
		}

		if (roleName == null || roleName.equals("")) {
			Toasts.makeText(
					activity,
					activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_role")));
			return;
		}

		if (payMoney == null || payMoney.equals("")) {
			Toasts.makeText(
					activity,
					activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_money")));
			return;
		}

		BillingManager.serverId = serverId;
		BillingManager.roleId=roleId;
		BillingManager.roleName=roleName;

		arrayList.add(callInfo);
		Print.out("BillingManager----- pay methed---------------");

		// 支付方式列表
		mFlag = Constants.payExt;
		Print.out("mFlag---->>" + mFlag);
		// With fewer than five fields, or with payExt equal to "1", pay() returns without showing
		// the dialog.
		if (mFlag != null && !"1".equals(mFlag)) {
			String[] flags = mFlag.split("\\|");
			if (flags.length < 5) {
				System.out.println("--------- Flag info erro----------");
				return;
			}
			mainFlag = flags[0];
			wxproviderFlag=flags[1];
			wxpartFlag=flags[2];
			zfbproviderFlag=flags[3];
			zfbpartFlag=flags[4];
			
			// The WEIXIN part flag, not the main flag, is what is published as the provider.
			Constants.PROVIDER = wxpartFlag;
		} else {
			System.out.println("----------- no pay flag ------------");
			return;
		}

		cDialog = null; // its listener keeps this payment's order id and amount: one dialog per payment
		if (cDialog == null) {
			cDialog = new ChooseDialog(activity, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cDialog.dismiss();
			
					switch (v.getId()) {
					case ChooseDialog.ZFB_ICON:// 支付宝
						// payMoney is parsed here, when the icon is tapped, so a non-numeric
						// amount throws NumberFormatException inside the click handler.
						new Thread(getInstace().new GetPayData(activity, ZHI_FU_BAO, callInfo,
								Double.parseDouble(payMoney),zfbproviderFlag,zfbpartFlag)).start();
						break;
					case ChooseDialog.WX_ICON:// 微信
						pType = 0;
						System.out.println("---------- ----------");
						
						new Thread(getInstace().new GetPayData(activity, WEIXIN, callInfo,
								Double.parseDouble(payMoney),wxproviderFlag,wxpartFlag)).start();
						break;

					default:
						break;
					}
				}
			});
			Print.log(Log.INFO, "BillingManager", "cDialog.show()1");
			cDialog.show();
		} else {
			Print.log(Log.INFO, "BillingManager", "cDialog.show()2");
			cDialog.show();
		}
	}

	/**
	 * Turns the numeric result code from DLCallBack into a toast and, for every code but 1 and 2's
	 * own toasts, a "pay_result" broadcast carrying "success" or "fail".
	 */
	private static Handler payResultHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int flag = msg.what;
			Intent intent = new Intent();
			switch (flag) {
			case -1:
				Toast.makeText(mContext, "支付失败 " + msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				intent.setAction("pay_result");
				intent.putExtra("msg","fail");
				mContext.sendBroadcast(intent);
				break;
			case 0:
				intent.setAction("pay_result");
				intent.putExtra("msg","success");
				mContext.sendBroadcast(intent);
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				break;
			// Cases 1 and 2 have no break and continue into default. Code 1 shows its own toast,
			// the case 2 toast and the default toast, then broadcasts "fail".
			case 1:
				Toast.makeText(mContext, "用户取消支付", Toast.LENGTH_SHORT).show();
			case 2:
				Toast.makeText(mContext, "待支付", Toast.LENGTH_SHORT).show();
			default:
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				intent.setAction("pay_result");
				intent.putExtra("msg","fail");
				mContext.sendBroadcast(intent);
				break;
			}
		}

	};

	/**
	 * Runs the deposit request off the main thread for the chosen payment type, provider flag and
	 * main-part flag.
	 */
	class GetPayData implements Runnable {
		
		public GetPayData(Activity act,int paymentType,String calinfo,double pMoney,String proFlag,String mainFlag){
			activitys = act;
			infos = calinfo;
			paymentTypes = paymentType;
			mainParts = mainFlag;
			providers = proFlag;
			moneys = pMoney;
			
		}
		
		public void run() {
			String payResult = payByYinLian(activitys, paymentTypes,
					moneys, infos,providers,mainParts);
			System.out.println("---->>payResult:" + payResult);
			Message msg = new Message();
			// The payment type travels as msg.what, so mHandler can tell ZHI_FU_BAO from WEIXIN;
			// the response text goes both in obj and under "data".
			msg.what = paymentTypes;
			msg.obj = payResult;
			msg.getData().putString("data", payResult);
			// handleMessage is called directly rather than through sendMessage, so the handling
			// below runs on this worker thread.
			mHandler.handleMessage(msg);
		}
		
	}
	
	Handler	mHandler	= new Handler() {

							public void handleMessage(android.os.Message msg) {
								int paymentType = msg.what;
								String result = msg.getData().getString("data");
								// A null result means payment() threw or got nothing back.
								if (result == null) {
									Toasts.makeText(
											mContext,
											mContext.getResources()
													.getString(
															RHelper.getStringResIDByName(
																	mContext,
																	"com_obmebex_submit_FAIL__1")));
									return;
								}
								System.out.println("---->>result:" + result);

								try {
									JSONObject orderJson = new JSONObject(result);
									if ("".equals(orderJson)) {
										return;
									}
									// Only code 16 starts a payment; any other code, or a missing
									// "code" key (JSONException), ends here with no further
									// action.
									int code = orderJson.getInt("code");
									JSONObject temp = null;
									if (code == 16) {// 返回为16发起支付
										temp = orderJson.getJSONObject("data").getJSONObject(
												"content");
										System.out.println("---->>wxproviderFlag:"+wxproviderFlag+" paymentType: "+paymentType);
										if (paymentType == ZHI_FU_BAO) {
											go2zfb(result);
										} else if (paymentType == WEIXIN && wxproviderFlag.equals("zlapp")) {
											 payInfo.setAmount(temp.getString("amount"));
											 payInfo.setAppid(temp.getString("appid"));
											 payInfo.setBody(temp.getString("body"));
											 payInfo.setIp(temp.getString("ip"));
											 payInfo.setMchntOrderNo(temp.getString("mchntOrderNo"));
											 payInfo.setNotifyUrl(temp.getString("notifyUrl"));
											 payInfo.setPayStyle(temp.getString("payStyle"));
											 payInfo.setSubject(temp.getString("subject"));
											 payInfo.setAppSign(temp.getString("appSign"));
											 payInfo.setAppkey(temp.getString("appkey"));
											 // Starts a thread with its own Looper and posts
											 // go2zhanglingyun onto it, so the payment library is
											 // started from a thread that has a message loop.
											 new Thread(new Runnable() {
													@Override
													public void run() {
														Looper.prepare();
														new Handler().post(new Runnable() {
										
															@Override
															public void run() {
																go2zhanglingyun(activitys);
															}
														});;
														Looper.loop();
													}
												}).start();
											 
										}

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						};

	/**
	 * Matches the paymentType values sent in the deposit request and compared in mHandler.
	 */
	public static final int		ZHI_FU_BAO	= 1;

	public static final int		WEIXIN		= 8;

	/**
	 * 调用支付宝sdk支付
	 */
	private static void go2zfb(final String result) {
		
		// Creates a thread with its own Looper and posts the Zhifubao call onto it. Needs mContext
		// to be the Activity set by pay(), and passes the content that BillingResult extracts from
		// the full response text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						Zhifubao alipay = new Zhifubao(
								(Activity) mContext, new PaySuccessInterface() {

									@Override
									public void PaySuccessCallBack() {
										System.out.println("PaySuccessCallBack: 充值成功");
										
									}
								});
						alipay.pay(
								parseResult(result).getContent());
					}
				});
				
				Looper.loop();
			}
		}).start();
	}
	//掌灵云支付
	private static void go2zhanglingyun(Activity act){
		Print.log(Log.INFO, "", "info::"+payInfo.toString());
		   // The amount string must be a plain integer: "600" becomes 600, while "6.00" throws
		   // NumberFormatException before the library starts.
		   DLPayManager.getInstance(act,payInfo.getAppid()).startDLPaysdk(
				payInfo.getAppkey(),payInfo.getSubject(), Integer.parseInt(payInfo.getAmount()+"")
				, payInfo.getBody(), payInfo.getMchntOrderNo(), payInfo.getNotifyUrl(),"","", "", "wechat",
	               new DLCallBack() {
					@Override
	               public void dlPayResult(String payResultCode, String msgs) {
	                  System.out.println("---->>>payResultCode:"+payResultCode+" msgs:"+msgs);
	                   Message msg = new Message();
	                   // An empty or null message is replaced with a fixed placeholder, so
	                   // payResultHandler's -1 toast always has text.
	                   if(msgs==null||msgs.equals(""))msg.obj="空值";
	                   else msg.obj=msgs;
	                   // The library's result code string must parse as an int; it becomes the
	                   // case that payResultHandler switches on.
	                   msg.what=Integer.parseInt(payResultCode);
	                   payResultHandler.sendMessage(msg);
	               }
	           });
	}
	
	/**
	 * 提交google订单
	 */
	public static String submitGoogleOrder(Context context,String signtrue, String signtrue_data,String order_data) {
		// Returns the response text; if any step throws, it returns the empty string instead of
		// null.
		String result="";
		try {

			HashMap<String, Object> data = new HashMap<String, Object>();
			WebUtil wu = new WebUtil();
			Properties properties = wu.getProperties(context);
			// The URL is taken from the submit_google_order_url property as is, with no
			// domain_host prefix.
			String url = properties.getProperty("submit_google_order_url");
			
			data.putAll(UserManager.addCommon(context));
			data.put("username", UserManager.getCurrentName(context));
			data.put("signtrue", signtrue);
			data.put("signtrue_data", signtrue_data);
		
			data.put("order_data", order_data);
			String sign = Signature.parse(context, data);
			data.put("sign", sign);
		
			String tipInfo = "submit_google_order_url";
			InputStream inputStream = HttpUtils.postByHttpClient(context,
					tipInfo, url, data);
			String out = StreamUtils.read(inputStream);
			return out;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
