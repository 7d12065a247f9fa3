/*
 * Schedules and shows reminder notifications requested by local broadcasts. A broadcast with
 * action NOTIFICATION_MIAO_SHA carries a JSON string with url, time, name and desc. miaoShaProcess
 * turns it into a NotificationTask run on the shared Timer at that time, and the task calls
 * popNotification to show a notification that opens ValueAddedStandardMainActivity at the url.
 * m_notificationLst maps each url to its pending task, so a new request for the same url cancels
 * the old task and keeps its notification id. The static isRunning flag keeps one running
 * instance.
 */
package com.solvetec.froadsqbk.base.libs.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {

	/**
	 * Holds the JSON and notification id for one scheduled reminder; its run method executes on
	 * the Timer's thread.
	 */
	class NotificationTask extends TimerTask {

		private String jsonString = "";

		private int notificationId = 0;

		public NotificationTask(int notificationId, String jsonString) {
			this.notificationId = notificationId;
			this.jsonString = jsonString;
		}

		/**
		 * Takes the lowest id not used by any pending task.
		 */
		public NotificationTask(String jsonString) {
			this.notificationId = generateNotificationId();
			this.jsonString = jsonString;
		}

		public int getNotificationId() {
			return notificationId;
		}

		@Override
		public void run() {
			popNotification(notificationId, jsonString);
		}

		public void setNotificationId(int notificationId) {
			this.notificationId = notificationId;
		}
	}

	public class NotificationBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the reminder action is handled; the filter registered in onCreate admits just
			// that action.
			if (intent.getAction().equals(NOTIFICATION_MIAO_SHA)) {

				String paramJson = intent
						.getStringExtra(NOTIFICATION_PARAM_JSON);
				miaoShaProcess(paramJson);
			}
		}
	}

	private static final String LOG_TAG = NotificationService.class.getName();

	/**
	 * Static so the start helpers can check it without an instance; set in onCreate and cleared in
	 * onDestroy.
	 */
	private static boolean isRunning = false;

	public static String NOTIFICATION_PARAM_JSON = "com.cn.solvetec.mobileplatform.service.notificationParamJson";
	public static String NOTIFICATION_MIAO_SHA = "com.cn.solvetec.mobileplatform.service.miaosha";

	private NotificationManager m_nm;
	private NotificationBroadcastReceiver m_msgReceiver;

	/**
	 * One Timer runs all tasks one after another on its own thread, and is cancelled in onDestroy.
	 */
	Timer timer = new Timer();

	/**
	 * key是链接地址
	 */
	private Map<String, NotificationTask> m_notificationLst = new HashMap<String, NotificationTask>();

	/**
	 * Collects the ids of all pending tasks and returns the smallest non-negative one not among
	 * them; with pending ids 0, 1 and 3 it returns 2.
	 */
	private int generateNotificationId() {
		Set<Entry<String, NotificationTask>> entrys = m_notificationLst
				.entrySet();
		Iterator<Entry<String, NotificationTask>> iter = entrys.iterator();
		String url = "";
		List<Integer> idLst = new ArrayList<Integer>();

		while (iter.hasNext()) {

			Entry<String, NotificationTask> entry = iter.next();
			url = entry.getKey();
			idLst.add(entry.getValue().getNotificationId());
		}

		for (int i = 0; i <= Integer.MAX_VALUE; i++) {
			if (i == Integer.MAX_VALUE) {
				i = 0;
			}
			if (idLst.contains(i) == false) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 服务是否启动
	 * 
	 * @return
	 */
	public static synchronized boolean isRunning() {
		return isRunning;
	}

	private void miaoShaProcess(String jsonString) {
		Map<String, String> map = JsonUtil.paseJson(jsonString);
		String url = map.get("url");
		NotificationTask task = null;
		// Rescheduling the same url cancels the pending task and reuses its id, so the later
		// notification replaces the earlier one rather than adding another.
		if (m_notificationLst.containsKey(url)) {
			task = m_notificationLst.get(url);
			task.cancel();
			task = new NotificationTask(task.getNotificationId(), jsonString);
		} else {
			task = new NotificationTask(jsonString);
		}
		// time is an absolute epoch time in milliseconds, turned into a delay from now: a time
		// 60000 ms ahead schedules the task 60000 ms later. A missing time becomes 0, which is in
		// the past.
		String timeStr = map.get("time") == null ? "0" : map.get("time");
		Long time = Long.valueOf(timeStr);
		Long currentMillis = System.currentTimeMillis();
		time = time - currentMillis;
		if (time >= 0) {
			timer.schedule(task, time);
			m_notificationLst.put(url, task);
			Log.i("通知url", url);
		} else {
			// A past time schedules nothing and drops the url; with the cancel above, this
			// withdraws any pending reminder for that url.
			m_notificationLst.remove(url);
		}

	}

	private static void startNotificationService(Context context) {
		Intent serviceIntent = new Intent(context, NotificationService.class);
		context.startService(serviceIntent);
	}

	/**
	 * Start service.
	 */
	public static void startService() {
		// Checks isRunning first so a repeat call only logs; onCreate also stops a second
		// instance.
		Context appContext = SQApplication.getAppContext()
				.getApplicationContext();
		if (!isRunning()) {
			SQLog.d(LOG_TAG, "Start notification service.");
			startNotificationService(appContext);
		} else {
			SQLog.d(LOG_TAG, "The notification service is already running.");
		}
	}

	/**
	 * Start service.
	 * 
	 * @param context
	 */
	public static void startService(Context context) {
		Context appContext = context.getApplicationContext();
		if (!isRunning()) {
			SQLog.d(LOG_TAG, "Start notification service.");
			startNotificationService(appContext);
		} else {
			SQLog.d(LOG_TAG, "The notification service is already running.");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A second instance stops itself without registering a receiver or fetching the
		// notification manager.
		if (isRunning()) {
			SQLog.d(LOG_TAG, "The notification service is already running.");
			stopSelf();
		} else {
			isRunning = true;
			m_msgReceiver = new NotificationBroadcastReceiver();

			IntentFilter msgIntentFilter = new IntentFilter(
					NOTIFICATION_MIAO_SHA);
			// Registered through LocalBroadcastManager, so only broadcasts sent inside this app
			// reach miaoShaProcess.
			LocalBroadcastManager.getInstance(this).registerReceiver(m_msgReceiver, msgIntentFilter);
			
			m_nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		// Cancelling the Timer drops all tasks still waiting, so no reminder fires after the
		// service stops.
		timer.cancel();
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(m_msgReceiver);
		} catch (Exception e) {
			// ignore
		}
		SQLog.d(LOG_TAG, "The notification service has already stopped.");
	}
 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public void popNotification(int notificationId, String jsonString) {
		Map<String, String> map = JsonUtil.paseJson(jsonString);
		String url = map.get("url");
		String appName = map.get("name") == null ? SQApplication
				.getAppContext().getString(
						ResourceUtil.getAppNameId(SQApplication.getAppContext()))
				: map.get("name");
		String desc = map.get("desc") == null ? "" : map.get("desc");
		// Removes the url's entry when its task fires, freeing the id for later requests.
		m_notificationLst.remove(url);
		Log.i("popNotification url", url);
		// 点击通知跳转的页面
		Intent notificationIntent = new Intent(this,
				ValueAddedStandardMainActivity.class);
		notificationIntent.putExtra(ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL, url);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The notification id doubles as the PendingIntent request code, so each notification gets
		// its own PendingIntent; FLAG_UPDATE_CURRENT refreshes the url extra when an id is reused.
		PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 创建通知
		Context appContext = SQApplication.getAppContext();
		int icon = ResourceUtil.getAppIconId(appContext);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				appContext)
				.setSmallIcon(icon)
				.setLargeIcon(BitmapFactory.decodeResource(
						appContext.getResources(), icon))
				.setContentTitle(appName).setContentText(desc)
				.setContentIntent(contentIntent).setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true);

		// Posting with an id already shown replaces that notification; auto-cancel removes it when
		// tapped.
		m_nm.notify(notificationId, builder.build());
	}
}
