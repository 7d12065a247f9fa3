/*
 * Shows toast messages from any thread by posting to the main looper. It keeps one shared Toast,
 * and each call changes its text and duration, so a new message replaces the one on screen instead
 * of queueing behind it.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	public ToastUtil() {
	}

	/**
	 * Bound to the main looper, so the posted runnables run on the UI thread whichever thread
	 * called showMessage.
	 */
	static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created from the Context of the first call that finds it null; later calls reuse it and
	 * ignore their own Context.
	 */
	static Toast toast = null;
	static Object synObj = new Object();

	public static void showMessage(final Context act, final int msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context act, final int msg, final int len) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Both overloads lock on synObj around the check-then-create, so the
						// shared toast is built once.
						synchronized (synObj) {
							if (toast != null) {
								toast.setText(msg);
								toast.setDuration(len);
							} else {
								toast = Toast.makeText(act, msg, len);
							}
						}

						if (toast != null) {
							toast.show();
						}
					}
				});
			}

		}).start();
	}

	public static void showMessage(final Context act, final String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context act, final String msg, final int len) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								toast.setText(msg);
								toast.setDuration(len);
							} else {
								toast = Toast.makeText(act, msg, len);
							}
						}
						if (toast != null) {
							toast.show();
						}
					}
				});
			}

		}).start();
	}
}
