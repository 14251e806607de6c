/*
 * Re-enters pay after login tracking, but only when tracking reports success; otherwise nothing is
 * called.
 */
package com.game.pay;

import app.callback.ResultCallback;

public class LoginResultListener implements ResultCallback {
	public final LoginCallback callback;

	public LoginResultListener(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, int errcode, boolean finished) {
		if (success) {
			callback.channel.pay(callback.activity, callback.params);
		}
	}
}
