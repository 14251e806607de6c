// Stand-in for the OPPO game-centre SDK's (com.nearme.game.sdk) answer callback: the members this app calls.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String result);

    void onFailure(String message, int code);
}
