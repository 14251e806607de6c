// Stand-in for the host game's main activity (the game engine's activity, which is not part of this
// app layer): a plain screen that shows the game's place and calls this layer's bridge from its lifecycle
// the way an injected game activity would. Its CD-key button opens the layer's CD-key dialog, which hands
// the typed key to the game.
package com.game.host;

import app.pay.OrderManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.ads.model.ActivityLifecycleBridge;
import app.ads.model.CdKeyDialog;

public class GameActivity extends Activity implements LifecycleOwner {
    public final ActivityLifecycleBridge bridge = new ActivityLifecycleBridge(this);
    public String cdKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        TextView gameView = new TextView(this);
        gameView.setText("Game");
        layout.addView(gameView);
        Button cdKeyButton = new Button(this);
        cdKeyButton.setText("CD key");
        cdKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCdKeyDialog();
            }
        });
        layout.addView(cdKeyButton);
        setContentView(layout);
        bridge.onCreate(savedInstanceState, this);
    }

    public void showCdKeyDialog() {
        final CdKeyDialog dialog = new CdKeyDialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setListener(new CdKeyDialog.CdKeyCallback() {
            @Override
            public void startUseCDKey(String key) {
                cdKey = key;
                dialog.dismiss();
            }
        });
        dialog.show();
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
        setIntent(intent);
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
