/*
 * Resumes a pay call that was blocked on the real-name check. On success it marks the user
 * verified and tracks it, and RealNameResultListener then calls pay again with the saved activity
 * and params. On failure it shows a toast and finishes the payment with result 1.
 */
package com.game.pay;

import app.asset.loader.LogUtil;
import app.pay.PayParams;
import app.callback.StateListener;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.widget.Toast;

import com.belralio.gamecenter.login.LoginManager;

public class RealNameCallback implements StateListener {
	public final GameCenterPayChannel channel;
	public final Activity activity;
	public final PayParams params;

	public RealNameCallback(GameCenterPayChannel channel, Activity activity,
			PayParams params) {
		this.channel = channel;
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onOpen() {
		LogUtil.logWithStack(StringDecoder2.decrypt(new byte[] {}, 65),
				StringDecoder2.decrypt(new byte[] {}, 15));
		LoginManager.sRealName = true;

		LoginManager.doTrackLoginSuccess(new RealNameResultListener(this));
	}

	@Override
	public void onClose() {
		Toast.makeText(activity, StringDecoder2.decrypt(new byte[] {}, 108),
				Toast.LENGTH_SHORT).show();
		params.setResultCode(1);
		channel.onPayFinish(params);
	}
}
