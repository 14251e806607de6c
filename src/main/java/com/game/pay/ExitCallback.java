/*
 * Closes the app once the SDK confirms the exit: it logs the call, then kills all of the app's
 * processes using the activity held by the ExitRunnable that created it.
 */
package com.game.pay;

import app.asset.loader.LogUtil;
import app.util.SystemUtil;
import app.util.strings.StringDecoder;

import com.nearme.game.sdk.callback.GameExitCallback;

public class ExitCallback implements GameExitCallback {
	public final ExitRunnable runnable;

	public ExitCallback(ExitRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void exitGame() {
		LogUtil.logWithStack(StringDecoder.decrypt(new byte[] {}, 134),
				StringDecoder.decrypt(new byte[] {}, 41));
		SystemUtil.killAllProcesses(runnable.activity);
	}
}
