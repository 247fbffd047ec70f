/*
 * Downloads one Game's link over HTTP on an AsyncTask worker and reports to the Handler it is
 * given, which DownloadManager sets to its downloadStateHandler. A partial wake lock is held from
 * onPreExecute until onPostExecute. The body streams into the game's local path, or into an
 * app-private file named after that path's last segment, while throttled percentages are
 * published. A cancel flag set from outside makes the worker return null, which onPostExecute
 * reports as STATUS_ERROR with DOWNLOAD_PAUSE; success and failure map to STATUS_SUCCESS and
 * STATUS_ERROR with the failure message.
 */
package com.zallavel.downloadmanager.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.zallavel.downloadmanager.bean.DownloadResult;
import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.zallavel.downloadmanager.util.SDCardUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Game, Integer, DownloadResult> {
	
	static int  SHORT = 0;
	static int  LONG = 1;
	
	private Context mContext;
	private Handler mHandler;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Written from DownloadManager and read by the worker after each read; volatile makes the
	 * write visible across threads. Unlike AsyncTask.cancel, it still lets onPostExecute run.
	 */
	private volatile boolean isCancel = false;
	
	
	public DownloadTask(Context context,Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected void onPreExecute() {
		// take CPU lock to prevent CPU from going off if the user 
		// presses the power button during download
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,getClass().getName());
		// Released in onPostExecute, which also runs after the early empty-link return.
		mWakeLock.acquire();
		super.onPreExecute();
	}
	
	@Override
	protected DownloadResult doInBackground(Game... games) {
		
		Game game = games[0];
		String link = game.getLink();
		// A null or empty link fails without opening a connection.
		if(link == null ||"".equals(link)){
			return new DownloadResult(false,"链接地址无效");
		}
			
		
		HttpURLConnection connection = null;
		InputStream input = null;
		FileOutputStream output = null;
		try {
			URL url = new URL(game.getLink());
			connection = (HttpURLConnection) url.openConnection();
			// 5000 ms read timeout; no connect timeout is set.
			connection.setReadTimeout(5000);
			connection.connect();

			// Any status other than 200 fails with the code and reason in the message.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new DownloadResult(false,"Server returned HTTP " + connection.getResponseCode() + " "
						+ connection.getResponseMessage());
			}
			// this will be useful to display download percentage
			// might be -1: server did not report the length
			int fileLength = connection.getContentLength();

			// download the file
			input = connection.getInputStream();
			
			
			//写到本地
			byte data[] = new byte[1024];
			long total = 0;
			long start = System.currentTimeMillis();
			
			if(SDCardUtil.isFileInExternalStorage(game.getLocalpath())){
				output = new FileOutputStream(game.getLocalpath());
			}else{
				// Internal files go under the last path segment, e.g. a/b/game.apk becomes
				// game.apk in the app's files directory.
				String fileName = game.getLocalpath().substring(game.getLocalpath().lastIndexOf("/")+1);
				output = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			}
			
			while (true) {
				int count = input.read(data);
				if (count == -1)
					break;
				// Checked after each read, so a cancel takes effect within one 1024-byte chunk;
				// streams still close in finally.
				if (isCanceled()) {
					input.close();
					System.out.println("开启暂停");
					return null;
				}
				//计算下载的大小
				total += count;
				//计算下载的进度
				if (fileLength > 0 && System.currentTimeMillis()-start>=500) {
					publishProgress((int) (total * 100 / fileLength));
					start = System.currentTimeMillis();
				}
				output.write(data, 0, count);
				// Reaching exactly the reported length publishes 100 regardless of the throttle.
				if(total == fileLength){
					publishProgress(100);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new DownloadResult(false,"exception");
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Reached only when the stream ends without cancel or exception.
		return new DownloadResult(true,"success");
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		mergerAndSendMessage(DownloadManager.STATUS_PROGRESS,progress[0]);
	}
	
	@Override
	protected void onPostExecute(DownloadResult result) {
		mWakeLock.release();
		// null comes only from the cancel flag, so it is reported as a pause.
		if(result ==null){
			mergerAndSendMessage(DownloadManager.STATUS_ERROR,DownloadManager.DOWNLOAD_PAUSE);
		}else if(result.isTarget()){
			mergerAndSendMessage(DownloadManager.STATUS_SUCCESS,"download success");
		}else{
			mergerAndSendMessage(DownloadManager.STATUS_ERROR,result.getMessage());
		}
		super.onPostExecute(result);
	}
	
	/**
	 * Packs flag as what and value as obj for the manager's handler.
	 */
	private void mergerAndSendMessage(int flag,Object value){
		Message msg = new Message();
		msg.what = flag;
		msg.obj = value;
		mHandler.sendMessage(msg);
	}
	
	
	public boolean isCanceled() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
}
