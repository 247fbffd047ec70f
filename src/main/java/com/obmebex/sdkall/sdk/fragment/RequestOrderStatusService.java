/*
 * Polls the order-status endpoint for queued order ids and reports each result through
 * QuanYouRequest. onHandleIntent takes the intent's orderId, starts a query, and then spins until
 * isCanClose is set, which keeps the worker alive while queries run on other threads. A status of
 * "1" reports success and moves on. Any other status retries after 10 s, and after three queries
 * PayFail is reported. Other codes and errors skip to the next order. checkNextOrder drops the
 * head of the OrderStatus list and continues with the new head, or allows shutdown when the list
 * is empty.
 */
package com.obmebex.sdkall.sdk.fragment;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.obmebex.sdkall.utils.LogUtil;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RequestOrderStatusService extends IntentService {

	String orderId = "";
	private String requestUrl = "";

	private UserManager userManager = null;
	private Timer timer;
	/**
	 * Written by query threads and read by the spin loop; volatile makes the write visible to the
	 * worker thread.
	 */
	private volatile boolean isCanClose = false;
	/**
	 * Counts queries sent for the current orderId; checkNextOrder resets it to 0.
	 */
	private int requestNum = 0;
	public RequestOrderStatusService() {
		super("RequestOrderStatus");
	}
 
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.log("onCreate");

		requestUrl = new PropertiesUtils().getProerties(RequestOrderStatusService.this, "get_order_status");
		userManager = new UserManager(RequestOrderStatusService.this, new Handler());

		 LogUtil.log("requestUrl" + requestUrl);
		
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.log("onHandleIntent");
		orderId = intent.getStringExtra("orderId");
		requestOrderStatus();
		// 等待所有订单查询结束后再结束服务
		while(true){
			if(isCanClose){
				return;
			}
		}
	}
	
	public void requestOrderStatus()
	{		
		// An empty id is skipped without a query.
		if(TextUtils.isEmpty(orderId)){
			checkNextOrder();
			return;
		}
		
		// The check runs before the increment, so queries 1, 2 and 3 are sent; the fourth call
		// reports PayFail instead.
		if(requestNum>=3){
			cancelTimer();
			QuanYouRequest.getInstance(RequestOrderStatusService.this).PayFail();
			checkNextOrder();
			return;
		}
		requestNum++;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 查询支付订单状态
				HashMap<String, Object> requestParams = UserManager.addCommon(RequestOrderStatusService.this);

				requestParams.put("oid", orderId);
				requestParams.put("isMid", "0");
				requestParams.put("sign", Signature.parse(RequestOrderStatusService.this, requestParams));

				LogUtil.log("查询支付订单状态接口参数：" + requestParams.toString());
				try {
					InputStream is = HttpUtils.postByHttpClient(RequestOrderStatusService.this, "getOrderStatus", requestUrl, requestParams);
					JSONObject jsonObject = new JSONObject(StreamUtils.read(is));
					LogUtil.log(jsonObject.toString());
					int code = jsonObject.getInt("code");
					JSONObject object = jsonObject.getJSONObject("data");
					String oid = object.getString("oid");		// 当前订单号
					String ostatus = object.getString("ostatus");	// 当前订单状态 1，表示成功；其它表示失败
					LogUtil.log("查询支付订单状态接口参数：" + requestParams.toString());
					if (code == 15 && !TextUtils.isEmpty(oid)) {// 筛选成功状态
						if ("1".equals(ostatus)){
							
							//支付成功
							QuanYouRequest.getInstance(RequestOrderStatusService.this).PaySuc();
							checkNextOrder();
						} else{
							
							//支付失败
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							// Any pending retry is cancelled first, so at most one timer waits.
							// The retry runs requestOrderStatus on the timer thread after 10000
							// ms.
							timer = new Timer();
							timer.schedule(new RequestTimerTask(), 10000);
						}
					} else{
						checkNextOrder();						
					}						

				} catch (Exception e) {
		
					e.printStackTrace();
					checkNextOrder();
				}
			}
		}).start();
	}
	
	private class RequestTimerTask extends TimerTask{

		@Override
		public void run() {
			requestOrderStatus();
			this.cancel();
		}
		
	}
	
	/**
	 * Assumes the head of the OrderStatus list is the order just finished, and always removes it
	 * before reading the next head.
	 */
	public void checkNextOrder(){
		OrderStatus.getInstance().removeFirstOrder();
		if (OrderStatus.getInstance().getOrderStatusList().size()>0) {
			orderId = OrderStatus.getInstance().getOrderStatusList().get(0);
			requestNum = 0;
			requestOrderStatus();
		}else{
			isCanClose = true;
		}
	}
	
	public void cancelTimer(){
		if (timer != null) {			
			timer.cancel();
			timer = null;
		}

	}
	 
	@Override
	public void onDestroy() {
	// Cancels a pending retry so it cannot fire after the service is gone.
	cancelTimer();
	LogUtil.log("~~~~~~~~~~~~~~~RequestOrderStatusService onDestroy~~~~~~~~~~~~~~~");
	super.onDestroy();
	}
	 
}
