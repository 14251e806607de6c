package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.asset.loader.PrefsStore;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import com.ex.fccs.nearme.gamecenter.R;
import com.milevio.StatsReporter;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f90, null);

        view.findViewById(R.id.l2g).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsStore.putBoolean(StringDecoder2.decrypt2(new byte[]{}, 27), StringDecoder.decrypt(new byte[]{}, 250), true);
                StatsReporter.reportEvent(StringDecoder2.decrypt2(new byte[]{}, 113));
                dismiss();
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
