/*
 * Queues APK downloads and runs them one at a time, storing each mission's list entry and state
 * through the preference helpers. addDownloadMission records a mission in static maps keyed by
 * alias and by a sequential id, and starts it at once only when nothing is running; otherwise it
 * waits in the prepare state. Each run is a DownloadTask that reports back through
 * downloadStateHandler. That handler rebroadcasts progress, error and finish with action
 * com.zallavel.refresh, updates the stored state, then starts the next waiting mission in order of
 * addition. A finished APK is handed to the installer and its callback invoked; onDestory cancels
 * running tasks and stops the queue from advancing.
 */
package com.zallavel.downloadmanager.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Handler;
import android.os.Message;

import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.callback.DownloadedCallBack;
import com.zallavel.downloadmanager.task.DownloadTask;
import com.zallavel.downloadmanager.util.JSONUtil;
import com.zallavel.downloadmanager.util.PreferenceUtil;
import com.zallavel.downloadmanager.util.SDCardUtil;
import com.zallavel.downloadmanager.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManager {
	/**
	 * Mission being downloaded; the handler attributes every message to it, and only startDownload
	 * replaces it.
	 */
	private static Game currentCustomApk;
	/**
	 * Next sequential id, given to a mission and used as its aliasMap key; it is incremented only
	 * after a mission is accepted, so aliasMap keys stay dense from zero.
	 */
	private static int _id;

	/**
	 * True while a task runs; blocks a second concurrent download.
	 */
	private static boolean isWorking;
	private static HashMap<Integer, DownloadTask> downloadTasks;
	/**
	 * Missions keyed by alias; deleting a mission removes it here, which is how the queue skips
	 * it.
	 */
	private static HashMap<String, Game> downloadMissions;
	/**
	 * Id to alias in order of addition; entries are never removed, so openNextDownloadMission can
	 * walk it by index.
	 */
	private static HashMap<Integer, String> aliasMap;
	/**
	 * Completion callbacks keyed by alias; a null callback is stored and later skipped.
	 */
	private static HashMap<String, DownloadedCallBack> callBackMap;

	private static Context mContext;
	/**
	 * Set by onDestory and cleared by the next addDownloadMission; while set, a finished or
	 * stopped task ends the queue instead of starting the next mission.
	 */
	private static boolean isAppExit;
	
	/**
	 * Mission states kept in Game and written to preferences.
	 */
	public final static String DOWNLOAD_PREPARE = "prepare";
	public final static String DOWNLOAD_PAUSE = "pause";
	public final static String DOWNLOAD_GOING = "going";
	public final static String DOWNLOAD_FINISH = "finish";
	public final static String DOWNLOAD_ERROR = "error";

	/**
	 * Sent as the progress extra of error broadcasts.
	 */
	protected static final int ERROR = -1;

	/**
	 * Message.what codes sent by DownloadTask to downloadStateHandler.
	 */
	public static final int STATUS_ERROR = 0;
	public static final int STATUS_PROGRESS = 1;
	public static final int STATUS_SUCCESS = 2;
	
	/**
	 * 在添加下载任务之前需要检查的内容
	 * 
	 * @param game 下载的对象
	 * @param context 上下文对象
	 * @return 返回状态
	 */
	private static boolean downLoadPrepareOption(Game game, Context context) {
		
		// 是否已经添加过该下载任务？
		if (JSONUtil.isFileIsExistInLocal(context, game.getAlias())) {
			// A mission with an alias already stored locally is rejected, so addDownloadMission
			// adds nothing to its maps.
			ToastUtil.showToastWithId(context, "mission_is_exist");
			return false;
		}
		// DownloadTask and the delete code later read this local path.
		game.setLocalpath(SDCardUtil.getDownloadFileAbsolutePath(context, game.getLink()));
		String downLoadList = PreferenceUtil.getDownloadInfo(context);
		List<Game> downloadFiles = new ArrayList<Game>();
		// A missing or empty stored list starts a fresh list; otherwise the game is appended to
		// the parsed one.
		if (downLoadList != null && !"".equals(downLoadList)) {
			downloadFiles = JSONUtil.parseDownloadList(downLoadList);
		}
		downloadFiles.add(game);
		// The id assigned here equals the aliasMap key set afterwards in addDownloadMission,
		// because _id is incremented only at its end.
		game.set_id(_id);
		// 储存到SharedPreferences
		JSONUtil.writeDownloadListJson(context, downloadFiles);
		
		ToastUtil.showToastWithId(context, "start_download");
		return true;
	}

	/**
	 * 添加下载任务
	 * 
	 * @param context
	 * @param game
	 * @param callBack
	 */
	public static void addDownloadMission(Context context, Game game, DownloadedCallBack callBack) {
		System.out.println("link==" + game.getLink());
		// Rejected duplicates return here, leaving _id and the maps unchanged.
		if (!downLoadPrepareOption(game, context)) {
			return;
		}
		// Maps are created lazily on the first accepted mission.
		if (downloadMissions == null) {
			downloadMissions = new HashMap<String, Game>();
		}
		if (aliasMap == null) {
			aliasMap = new HashMap<Integer, String>();
		}
		if (callBackMap == null) {
			callBackMap = new HashMap<String, DownloadedCallBack>();
		}
		game.setState(DOWNLOAD_PREPARE);
		downloadMissions.put(game.getAlias(), game);
		aliasMap.put(_id, game.getAlias());
		callBackMap.put(game.getAlias(), callBack);
		
		// Only one download runs at a time; otherwise the mission stays in DOWNLOAD_PREPARE until
		// openNextDownloadMission picks it up.
		if (!isWorking) {
			downloadMissions.put(game.getAlias(), game);
			startDownload(context, game);
			isWorking = true;
		}
		// A new mission re-enables queue advancement after onDestory.
		isAppExit = false;
		// Incremented last so the id set in downLoadPrepareOption and the aliasMap key share one
		// value.
		_id++;
	}

	/**
	 * 开启子线程下载APK
	 * 
	 * @param mContext 上下文对象
	 * @param currentCustomApk 下载的Apk对象
	 */
	private static void startDownload(Context mContext, Game currentCustomApk) {
		// Kept for the handler, which broadcasts and updates preferences through it.
		DownloadManager.mContext = mContext;
		currentCustomApk.setState(DownloadManager.DOWNLOAD_GOING);

		if (downloadTasks == null) {
			downloadTasks = new HashMap<Integer, DownloadTask>();
		}
		DownloadManager.currentCustomApk = currentCustomApk;
		DownloadTask task = new DownloadTask(mContext, downloadStateHandler);
		task.execute(currentCustomApk);
		// Tasks are stored by mission id so deleteUnFinishMissionOption and onDestory can set
		// their cancel flag.
		downloadTasks.put(DownloadManager.currentCustomApk.get_id(), task);
		JSONUtil.updateLocalFileStateInPreference(mContext, DownloadManager.currentCustomApk.getAlias(), DownloadManager.DOWNLOAD_GOING);
	}

	/**
	 * 开启下一个下载任务
	 */
	private static void openNextDownloadMission() {
		System.out.println("openNextDownloadMission2");
		// Walks ids 0 to size-1 in order of addition; the first mission still in DOWNLOAD_PREPARE
		// starts, and deleted aliases return null and are skipped. E.g. id 0 finished, 1 deleted,
		// 2 prepare: index 2 starts.
		int size = aliasMap.size();
		for (int i = 0; i < size; i++) {
			String alias = aliasMap.get(i);
			Game currentCustomApk = downloadMissions.get(alias);
			if (currentCustomApk != null && DOWNLOAD_PREPARE.equals(currentCustomApk.getState())) {
				startDownload(mContext, currentCustomApk);
				isWorking = true;
				return;
			}
		}
		// Nothing waiting: the queue goes idle, and the next addDownloadMission starts directly.
		isWorking = false;
	}
	
	/**
	 * 安装应用程序
	 * @param context 上下文对象
	 * @param path 安装包路径
	 */
	public static void installApk(Context context, String path){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = null;
		// External paths are used as they are; other paths resolve under the app's files
		// directory, both through the FileProvider authority packageName + ".fileprovider".
		if (SDCardUtil.isFileInExternalStorage(path)) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
		} else {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getFilesDir(), path));
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI; NEW_TASK is
		// needed since the context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// With no activity for the APK type, the exception is logged and installation is skipped.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * 删除任务
	 * @param mContext 上下文对象
	 * @param list 要删除的列表
	 */
	public static void deleteApkList(final Context mContext, final List<Game> list) {
		// Unfinished missions leave the queue and any running task is cancelled synchronously,
		// before file deletion starts.
		for (int i = 0; i < list.size(); i++) {
			Game game = list.get(i);
			String state = game.getState();
			if (!DOWNLOAD_FINISH.equals(state) && downloadMissions != null) {
				deleteUnFinishMissionOption(game);
			}
		}
		// Files of every listed game, finished ones included, are deleted on a background thread.
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					Game game = list.get(i);
					String localpath = game.getLocalpath();
					File file;
					// Paths resolve the same way as in installApk.
					if (SDCardUtil.isFileInExternalStorage(localpath)) {
						file = new File(localpath);
					} else {
						file = new File(mContext.getFilesDir(), localpath);
					}
					if(file.exists()){
						file.delete();
					}
				}
			}
		}.start();
	}

	/**
	 * 在删除任务之前需要执行的操作
	 * @param game 被删除的任务
	 */
	public static void deleteUnFinishMissionOption(Game game) {
		int id = game.get_id();
		String alias = game.getAlias();
		// Removing the alias makes openNextDownloadMission skip this mission.
		downloadMissions.remove(alias);
		DownloadTask downloadTask = downloadTasks.get(id);
		// Only a running task is cancelled; it then returns null and the handler reports
		// DOWNLOAD_PAUSE and moves the queue on unless the app has exited.
		if (downloadTask != null && DOWNLOAD_GOING.equals(game.getState())) {
			downloadTask.setCancel(true);
		}
	}
	
	/**
	 * 当Activity或Application结束时调用此方法，提高程序的健壮性
	 * @param context 上下文对象
	 */
	public static void onDestory(Context context) {
		// Every known task gets its cancel flag, and isAppExit makes later pause or finish
		// messages end the queue instead of starting another mission.
		if(downloadTasks != null && downloadTasks.size()>0){
			for (DownloadTask task : downloadTasks.values()) {
				if(task!=null){
					task.setCancel(true);
				}
			}
		}
		JSONUtil.clearUnUsefulFile(context);
		isAppExit = true;
	}
	
	/**
	 * 用于下载任务结果
	 */
	static Handler downloadStateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message is attributed to currentCustomApk, since only one task runs at a time.
			switch (msg.what) {
			case STATUS_ERROR:
				System.out.println("STATUS_ERROR");
				System.out.println("开启新任务");
				// the failed or paused mission's alias, read before the next mission replaces currentCustomApk
				String alias = currentCustomApk.getAlias();
				// a task cancelled by setCancel reports DOWNLOAD_PAUSE: the mission is paused, not failed
				String state = DOWNLOAD_PAUSE.equals(msg.obj) ? DOWNLOAD_PAUSE : DOWNLOAD_ERROR;
				// Without exit the next waiting mission starts; with exit the queue just stops.
				if (!isAppExit) {
					openNextDownloadMission();
				} else {
					isWorking = false;
				}
				Intent errorIntent = new Intent();
				// Error broadcasts carry progress -1 with state pause or error.
				errorIntent.putExtra("progress", ERROR);
				errorIntent.putExtra("alias", alias);
				errorIntent.putExtra("state", state);
				errorIntent.setAction("com.zallavel.refresh");
				JSONUtil.updateLocalFileStateInPreference(mContext, alias, state);
				mContext.sendBroadcast(errorIntent);
				break;
			case STATUS_PROGRESS:
				System.out.println("STATUS_PROGRESS");
				// obj is the Integer percentage from DownloadTask; progress is broadcast only, not
				// stored.
				int progress = (Integer) msg.obj;
				String progress_alias = currentCustomApk.getAlias();
				Intent progressIntent = new Intent();
				progressIntent.putExtra("progress", progress);
				progressIntent.putExtra("alias", progress_alias);
				progressIntent.putExtra("state", DOWNLOAD_GOING);
				progressIntent.setAction("com.zallavel.refresh");
				mContext.sendBroadcast(progressIntent);
				System.out.println("send");
				break;
			case STATUS_SUCCESS:
				System.out.println("STATUS_SUCCESS");
				// Kept in downloadMissions with state finish, so openNextDownloadMission never
				// restarts it.
				currentCustomApk.setState(DOWNLOAD_FINISH);
				downloadMissions.put(currentCustomApk.getAlias(), currentCustomApk);
				Intent successIntent = new Intent();
				successIntent.putExtra("alias", currentCustomApk.getAlias());
				successIntent.putExtra("state", DOWNLOAD_FINISH);
				successIntent.setAction("com.zallavel.refresh");
				mContext.sendBroadcast(successIntent);

				// Path and alias are read before openNextDownloadMission replaces currentCustomApk
				// with the next mission.
				String path = currentCustomApk.getLocalpath();
				String finish_alias = currentCustomApk.getAlias();

				JSONUtil.updateLocalFileStateInPreference(mContext, currentCustomApk.getAlias(), DOWNLOAD_FINISH);
				// The installer is launched only when the app has not exited, after the next
				// download is started.
				if (!isAppExit) {
					openNextDownloadMission();
					installApk(mContext, path);
				} else {
					isWorking = false;
				}
				// Looked up by the captured alias; callBackMap entries are never removed.
				DownloadedCallBack callBack = callBackMap.get(finish_alias);
				if (callBack != null) {
					callBack.downloadFinishCallBack(finish_alias);
				}
				break;
			default:
				break;
			}
		}
	};
}
