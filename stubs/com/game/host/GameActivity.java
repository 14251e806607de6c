// Stand-in for the host game's main activity (the game engine's activity, which is not part of this
// app layer): a plain screen that shows the game's place and calls this layer's hooks from its lifecycle
// the way an injected game activity would.
package com.game.host;

import app.pay.OrderManager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameView = new TextView(this);
        gameView.setText("Game");
        setContentView(gameView);
    }

    // The game's back key asks to exit, through the pay layer's exit request.
    @Override
    public void onBackPressed() {
        OrderManager.getInstance().openExitGame();
    }
}
