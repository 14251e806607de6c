/*
 * Runs as the exit action that GameCenterPayChannel registers once. When sOpInit is false it hands
 * the exit to the shared PayManager; otherwise it asks the SDK to run its exit flow, which ends in
 * ExitCallback.
 */
package com.game.pay;

import app.asset.loader.LogUtil;
import app.pay.PayManager;
import app.util.strings.StringDecoder;

import android.app.Activity;

import com.belralio.gamecenter.login.LoginManager;
import com.nearme.game.sdk.GameCenterSDK;

public class ExitRunnable implements Runnable {
	/**
	 * Kept for ExitCallback, which passes it to killAllProcesses; the channel argument is not
	 * stored.
	 */
	public final Activity activity;

	public ExitRunnable(GameCenterPayChannel channel, Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 247),
				StringDecoder.decrypt(new byte[] {}, 204));

		if (!LoginManager.sOpInit) {
			PayManager.getSharedInstance().handleExitRequest();
		} else {
			GameCenterSDK.getInstance().onExit(activity,
					new ExitCallback(this));
		}
	}
}
