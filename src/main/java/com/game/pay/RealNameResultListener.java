/*
 * Re-enters pay once tracking reports finished, whether or not it succeeded; until then nothing is
 * called.
 */
package com.game.pay;

import app.callback.ResultCallback;

public class RealNameResultListener implements ResultCallback {
	public final RealNameCallback callback;

	public RealNameResultListener(RealNameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, int errcode, boolean finished) {
		if (finished) {
			callback.channel.pay(callback.activity, callback.params);
		}
	}
}
