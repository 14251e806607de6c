// Stand-in for the OPPO game-centre SDK's (com.nearme.game.sdk) exit callback: the members this app calls.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
