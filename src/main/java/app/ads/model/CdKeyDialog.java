/*
 * Shows a key-entry dialog: onCreate inflates the layout, wires the close and confirm views to
 * this class's onClick, then sizes the window to 90% of the screen width. Confirm with non-empty
 * text hands the text to the registered CdKeyCallback, empty text shows a toast, and close
 * dismisses. The listener can be set any time before the click; without it, confirm only plays the
 * fade animation.
 */
package app.ads.model;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import com.ex.fccs.nearme.gamecenter.R;

public class CdKeyDialog extends Dialog implements View.OnClickListener{
    public LayoutInflater inflater;
    /**
     * May stay null; onClick checks it before use.
     */
    public CdKeyCallback listener;
    //--------layout相关---------
    public ImageView closeButton;
    public EditText cdKeyInput;
    public ImageView confirmButton;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(CdKeyCallback callback){
        this.listener = callback;
    }

    public void setWidthRatio(float ratio) {
        // 获取Window和其参数
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // 计算目标宽度：屏幕宽度的比例
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        double screenWidth = displayMetrics.widthPixels;
        // The cast truncates: 1080 px gives 972, and 1081 px gives 972.9, which becomes 972.
        int dialogWidth = (int) (screenWidth * ratio);

        // 设置宽度和高度：宽度按比例调整，高度保持包裹内容
        params.width = dialogWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应内容

        // 应用参数到Window
        window.setAttributes(params);
    }

    public void initViews(){
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater)context.getSystemService(StringDecoder.decrypt(new byte[]{}, 26));
        // Inflated with no parent, so the root's own layout size is not applied; the window size
        // comes from setWidthRatio instead.
        ViewGroup viewGroup = (ViewGroup)inflater.inflate(R.layout.ag2, null);
        closeButton = viewGroup.findViewById(R.id.r9v);
        cdKeyInput = viewGroup.findViewById(R.id.wqp);
        confirmButton = viewGroup.findViewById(R.id.u7q);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(viewGroup);
        // Without a transparent window background only the layout's own drawing would not be the
        // sole visible shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 背景透明
    }

    @Override
    public void onClick(View v) {
        // Every click, close included, first fades the clicked view from fully transparent to
        // opaque over 300 ms.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
        if(v.getId() == R.id.u7q){
            String cdKey = cdKeyInput.getText().toString();
            // Only a zero-length string is rejected; whitespace-only input passes to the callback.
            if(TextUtils.isEmpty(cdKey)){
                Toast.makeText(getContext(), StringDecoder2.decrypt2(new byte[]{},71), Toast.LENGTH_SHORT).show();
                return;
            }
            if(!(listener==null)){
                // The dialog stays open after handing over the key; dismissing it is left to the
                // callback.
                listener.startUseCDKey(cdKey);
            }
        } else if(v.getId() == R.id.r9v){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        float widthRatio = 0.9f; // 占屏幕宽度的90%
        setWidthRatio(widthRatio);
        // Touching outside cancels the dialog, in addition to the close view.
        setCanceledOnTouchOutside(true);
    }

    public interface CdKeyCallback {
        void startUseCDKey(String key);
    }

}
