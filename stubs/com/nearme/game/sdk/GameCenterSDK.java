// Stand-in for the OPPO game-centre SDK (com.nearme.game.sdk), which no registry serves: sign-in and
// billing, with the members this app calls. The player is signed in: login succeeds, and the token and
// ssoid are made once per run. Verified info reports the age held in `age` (-1, unknown, unless a test
// sets it). Billing always answers unpaid (onFailure); only a test, from its own code, may put a paying
// SDK in `instance`. The exit asks the player to confirm before it calls the game's exit.
package com.nearme.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GameCenterSDK {
    public static GameCenterSDK instance = new GameCenterSDK();
    public static int age = -1;
    public static final String token = UUID.randomUUID().toString();
    public static final String ssoid = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        doGetTokenAndSsoid(callback);
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        try {
            callback.onSuccess(new JSONObject().put("token", token).put("ssoid", ssoid).toString());
        } catch (JSONException e) {
            callback.onFailure(e.toString(), -1);
        }
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        callback.onSuccess(String.valueOf(age));
    }

    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        callback.onFailure("unpaid", 1);
    }

    // The game centre's page of other games is not part of this app: nothing opens.
    public void jumpLeisureSubject() {
    }

    public void onExit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.exitGame())
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
