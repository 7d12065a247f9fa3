/*
 * Runnable that ends the current process when run; SQApplication.killProcess posts it with a short
 * delay.
 */
package com.solvetec.froadsqbk.base.libs;

final class KillProcessTask implements Runnable {

	final SQApplication application;

	KillProcessTask(SQApplication application) {
		this.application = application;
	}

	@Override
	public final void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
