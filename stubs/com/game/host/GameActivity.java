// Stand-in for the host game's main activity (the game engine's activity, which is not part of this
// app layer): a plain screen that shows the game's place and calls this layer's bridge from its lifecycle
// the way an injected game activity would.
package com.game.host;

import app.pay.OrderManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.ads.model.ActivityLifecycleBridge;

public class GameActivity extends Activity implements LifecycleOwner {
    public final ActivityLifecycleBridge bridge = new ActivityLifecycleBridge(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameView = new TextView(this);
        gameView.setText("Game");
        setContentView(gameView);
        bridge.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bridge.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        bridge.updateAdVisibility(hasFocus);
    }

    @Override
    protected void onPause() {
        bridge.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        bridge.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        bridge.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bridge.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public Lifecycle getLifecycle() {
        return bridge.getLifecycle();
    }

    // The game's back key asks to exit, through the pay layer's exit request.
    @Override
    public void onBackPressed() {
        OrderManager.getInstance().openExitGame();
    }
}
