// Stand-in for the host game's main activity (the game engine's activity, which is not part of this
// app layer): a plain screen that shows the game's place and calls this layer's hooks from its lifecycle
// the way an injected game activity would. Its CD-key button opens the layer's CD-key dialog, which hands
// the typed key to the game.
package com.game.host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.model.CdKeyDialog;

public class GameActivity extends Activity {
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
}
