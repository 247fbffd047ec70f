/*
 * Runs one Alipay payment. pay turns the raw payload into a PayResult through paser and builds a
 * quoted key=value order string from its fields. It signs that string with Rsa, using the private
 * key carried in the same payload, then appends the sign and sign_type. The blocking PayTask call
 * runs on a new thread, and its result string comes back as a RQF_PAY Message to mHandler, which
 * runs on the looper of the thread that built this object. The handler broadcasts a pay_result
 * intent with success or fail, calls PaySuccessInterface only on success, and finishes every
 * activity tracked by FinishUtil in both cases.
 */
package com.norralia.gamesdk.deposit.zhifubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.norralia.gamesdk.entity.PayResult;
import com.norralia.gamesdk.interfa.PaySuccessInterface;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.FinishUtil;

import java.net.URLEncoder;

public class Zhifubao 
{

	/**
	 * Message.what tag that mHandler matches; its switch ignores any other value.
	 */
	private static final int RQF_PAY = 1;
	private Activity activity; 

	public static final String TAG = "alipay-sdk";
	PaySuccessInterface mSuccessInterface;
	public Zhifubao(Activity activity,PaySuccessInterface mSuccessInterface) 
	{
		this.activity=activity;
		this.mSuccessInterface=mSuccessInterface;
		}
	 
	public void pay(String info) 
	{
		PayResult payResult=paser(info);
		String orderInfo = getNewOrderInfo(payResult);
		String sign = Rsa.sign(orderInfo, payResult.getAli_privatekey());
		sign = URLEncoder.encode(sign);
		// The result has the form partner="P"&...&seller_id="S"&sign="<encoded>"&sign_type="RSA";
		// the signature covers only the part before sign, so these appends must come after
		// signing.
		final String orderInfo1 = orderInfo + "&" + "sign=\"" + sign + "\"&"+ getSignType();
		Print.out("orderInfo=="+orderInfo1);
		 Runnable payRunnable = new Runnable() {
			 @Override
			 public void run() 
			 {
				 PayTask alipay = new PayTask(activity); 
				 // PayTask.pay blocks until the payment flow ends, which is why it runs on
				 // payThread and not on the constructing thread.
				 String result = alipay.pay(orderInfo1); 
				 Message msg = new Message();
				 msg.what = RQF_PAY;
				 msg.obj = result; 
				 mHandler.sendMessage(msg); 
			 }
		 };
		 Thread payThread = new Thread(payRunnable);
		 payThread.start();
	}
	
	public PayResult paser(String inputData)
	{
		PayResult result=null;
		// Null or empty input yields null rather than a PayResult.
		if(inputData!=null && !"".equals(inputData))
		{
			result = new PayResult(inputData);
		}
		return result;
	}
	/**
	 * The field order here is fixed and is exactly what gets signed; each appendMarks call ends
	 * with '&', so only the last one is deleted.
	 */
	private String getNewOrderInfo(PayResult data) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner");
		sb.append(appendMarks(data.getPartner()));
		sb.append("out_trade_no");
		sb.append(appendMarks(data.getOut_trade_no()));
		sb.append("subject");
		sb.append(appendMarks(data.getSubject()));
		sb.append("body");
		sb.append(appendMarks(data.getBody()));
		sb.append("total_fee");
		sb.append(appendMarks(data.getTotal_fee()));
		sb.append("notify_url");
		sb.append(appendMarks(data.getNotify_url()));
		sb.append("service");
		sb.append(appendMarks(data.getService()));
		sb.append("_input_charset");
		sb.append(appendMarks(data.get_input_charset()));
		sb.append("payment_type");
		sb.append(appendMarks(data.getPayment_type()));
		sb.append("seller_id");
		sb.append(appendMarks(data.getSeller_id()));
		// drop the trailing '&'
		sb.deleteCharAt(sb.length() - 1);
		return new String(sb);
	}

	/**
	 * Wraps a value as ="value"&, so "10" becomes ="10"&; StringBuilder appends a null value as
	 * the text null.
	 */
	private String appendMarks(String key) {
		StringBuilder sb = new StringBuilder();
		sb.append("=\"");
		sb.append(key);
		sb.append("\"&");
		return sb.toString();
	}
	
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	// 回调
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			 // Result is built from msg.obj before the switch, so it is created for every message,
			 // whatever its what value.
			 Result resultObj = new Result((String) msg.obj);
			 switch (msg.what) {
			case RQF_PAY:
				String resultStatus = resultObj.getResultStatus();
			
				// Only the exact status "9000" counts as success; every other status, including
				// null, takes the fail branch.
				if ("9000".equals(resultStatus)) 
				{
				
					Intent intent = new Intent();
					intent.setAction("pay_result");
					intent.putExtra("msg", "success");
					activity.sendBroadcast(intent);
					mSuccessInterface.PaySuccessCallBack();
					//关闭所有的Activity
					FinishUtil.getActivityCollector().finishAllActivity();
					
				} else 
				{
				
					Intent intent = new Intent();
					intent.setAction("pay_result");
					intent.putExtra("msg", "fail");
					activity.sendBroadcast(intent);
					FinishUtil.getActivityCollector().finishAllActivity();
					
				}
				break;
			
			default:
				break;
			}
		};
	};

	private DialogUtil dialogUtil;
	

}
