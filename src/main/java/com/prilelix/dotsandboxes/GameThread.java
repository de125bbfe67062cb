/*
 * Background thread that can first compare the installed version code with one loaded through
 * Storage, then polls about every 100 ms until dropDead is set. Work on the UI is posted to
 * app.outerLayout so that it runs on the main thread. Each pass reloads ad URLs when asked, sets
 * app.gc.paintRequestValid when the last painted status differs from gameStatus, and starts the
 * after-game status change.
 */
package com.prilelix.dotsandboxes;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.prilelix.framework.Storage;

class GameThread extends Thread {
	public Storage storage;
	
	private String appName;
	/**
	 * Volatile, so a stop request made from another thread ends the loop.
	 */
	public volatile boolean dropDead = false;
	public DotsAndBoxes app;
	private boolean checkUpdate;
	private ChangeStatus changeStatus;
	/**
	 * Counts loop passes of about 100 ms each, not seconds; nothing here resets it.
	 */
	public int secondsRun = 0;
	
	GameThread(DotsAndBoxes app, Storage storage, String appName, boolean checkUpdate) {
		this.storage = storage;
		this.appName = appName;
		this.app = app;
		this.checkUpdate = checkUpdate;
		changeStatus = new ChangeStatus();
	}
	public void run() {
		if(checkUpdate) {
			checkUpdate = false;
			storage.getVersion(appName);
			try {
				PackageInfo pInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
				Log.i(GameConstants.LOG_NAME, "versionCode=" + String.valueOf(pInfo.versionCode) + " / StorageVersion=" + String.valueOf(storage.version));
				// A stored version above the installed code posts the update dialog; errors during
				// this check are ignored.
				if(pInfo.versionCode < storage.version) {
					ShowUpdateDialog runnable = new ShowUpdateDialog();
					Log.i(GameConstants.LOG_NAME, "ShowUpdateDialog");
					app.outerLayout.post(runnable);
				}
			} catch(Exception e) {
				
			}
		}
		while(!dropDead) {
			if(app.reloadAdUrls) {
				app.reloadAdUrls = false;
				storage.getAdUrls(appName);
			}
			
			secondsRun++;
			
			try {
				sleep(100);
			} catch(InterruptedException e) {
				
			}
			
			if(app.gc.lastStatusPainted != GameConstants.gameStatus) {
				app.gc.paintRequestValid = true;
			}
			
			if(GameConstants.gameStatus == GameConstants.IN_AFTER_GAME) {
				// After more than 15 passes in IN_AFTER_GAME, ChangeStatus is posted on every pass
				// until the status changes.
				if(secondsRun > 15) {
					GameConstants.desiredGameStatus = GameConstants.IN_AFTER_GAME2_WITH_INTERSTITIAL;
					app.outerLayout.post(changeStatus);
				}
			}
		}
	}
	
	class ShowUpdateDialog implements Runnable {
		@Override
		public void run() {
			app.showUpdateDialog();
		}
	}
	
	class ChangeStatus implements Runnable {
		@Override
		public void run() {
			// The check is repeated on the main thread, so extra posts do nothing once the switch
			// has happened.
			if(GameConstants.desiredGameStatus != GameConstants.gameStatus) {
				app.switchToDesiredGameStatus();
			}
		}
	}
}
