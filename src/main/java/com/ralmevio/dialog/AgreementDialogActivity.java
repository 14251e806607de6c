/*
 * Shows a consent screen for the user agreement and privacy policy as a centered, dialog-sized
 * activity that back presses cannot dismiss. onCreate picks which tip lines, age-rating badge and
 * buttons to show from BannerConfig and the RemoteConfig result code. It also builds the notice
 * text with clickable link ranges. A button tap either records agreement or disagreement through
 * the NoticeItem singleton and finishes, or first opens a second confirmation dialog while the
 * main layout is hidden. Which path is taken depends on getAgreementFlag, read again at each tap.
 */
package com.ralmevio.dialog;

import sdk.agreement.NoticeItem;
import sdk.agreement.widget.SizedDialog;
import app.util.strings.StringDecoder2;
import ad.sdk.core.manager.Reporter;
import app.asset.loader.LogUtil;
import app.asset.loader.NetUtil;
import app.config.remote.BannerConfig;
import app.net.RemoteConfig;
import app.util.strings.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.ex.fccs.nearme.gamecenter.R;

public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {

    private final String TAG = StringDecoder.decode(new byte[]{}, 212);
    private Button closeBtn;
    private Button negativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    private Dialog cancelDialog;
    private View rootView = null;
    /**
     * Age-rating code read from BannerConfig in onCreate; 1 to 3 select a badge image, and it is
     * passed back to getAgeTip when the badge is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent with a default of 0, then handed to every RemoteConfig open*
     * call made by the link spans.
     */
    public int companyIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On this SDK combination the requested orientation is not set and only a debug line is
        // logged; in every other case the orientation comes from BannerConfig.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 189));
        } else {
            setRequestedOrientation(BannerConfig.getInstance().getDisplayMode());
        }


        // Applied before super.onCreate and before the content view is set.
        BannerConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.f1n);
        // Full width, content height and centered gravity make the activity window look like a
        // dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView firstTipView = findViewById(R.id.oi8);
        TextView secondTipView = findViewById(R.id.viq);
        TextView thirdTipView = findViewById(R.id.amx);
        // All three tip lines start hidden, so only the ones matched below become visible.
        firstTipView.setVisibility(View.GONE);
        secondTipView.setVisibility(View.GONE);
        thirdTipView.setVisibility(View.GONE);
        String[] hosts = BannerConfig.getInstance().getHosts();
        // Each host is tested against three substrings independently, so one host can reveal
        // several tip lines and repeated matches only set the same text again.
        if (hosts != null && hosts.length > 0)
            for (int i = 0; i < BannerConfig.getInstance().getHosts().length; i++) {
                String host = BannerConfig.getInstance().getHosts()[i];
                if (host.contains(StringDecoder.decode(new byte[]{}, 119))) {
                    secondTipView.setVisibility(View.VISIBLE);
                    secondTipView.setText(getResources().getString(R.string.yll) + getResources().getString(R.string.w9e));
                }
                if (host.contains(StringDecoder2.decode(new byte[]{}, 32))) {
                    firstTipView.setVisibility(View.VISIBLE);
                    firstTipView.setText(getResources().getString(R.string.wxp) + getResources().getString(R.string.zua));
                }
                if (host.contains(StringDecoder.decode(new byte[]{}, 112))) {
                    thirdTipView.setVisibility(View.VISIBLE);
                    thirdTipView.setText(getResources().getString(R.string.urn) + getResources().getString(R.string.vx5));
                }
            }
        else {
            // With a null or empty host list, only the second tip line is shown.
            secondTipView.setVisibility(View.VISIBLE);
            secondTipView.setText(getResources().getString(R.string.yll) + getResources().getString(R.string.w9e));
        }

        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 166), 0);

        TextView protocolTextView = findViewById(R.id.ho9);
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Variant 0 selects the main-screen text and link offsets in createSpannableString; the
        // LinkMovementMethod set just before is what lets its ClickableSpans receive taps.
        protocolTextView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.pgs);
        // The integer tags drive the switch in onClick: 1 close, 2 agree, 3 cancel. The age badge
        // gets no tag, so it falls through to the id check there.
        closeBtn.setTag(1);
        negativeBtn = findViewById(R.id.l37);
        negativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.in7);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.rmj);

        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 31) + BannerConfig.getInstance().getAgeTipCode());
        flag = BannerConfig.getInstance().getAgeTipCode();
        // Any value other than 1, 2 or 3 hides the badge.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.pee));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ym0));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.gvq));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
        }

        closeBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int resultCode = getAgreementFlag();
        // The cancel button is shown only for result codes 4, 5 and 6. A raw code of -1 also
        // counts, since getAgreementFlag maps it to 6.
        if (resultCode == 4 ||
                resultCode == 5 ||
                resultCode == 6) {
            negativeBtn.setVisibility(View.VISIBLE);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        NetUtil.setImmersiveMode(this);
        Reporter.reportEvent(StringDecoder.decode(new byte[]{}, 45));
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons carry tags; an untagged view reaches the else branch, which
        // reacts only to the age badge id.
        if (view.getTag() != null) {
            int tag = (Integer) view.getTag();
            switch (tag) {
                case 1: //关闭
                    Reporter.reportEvent(StringDecoder.decode(new byte[]{}, 161));
                    // The code is fetched again at tap time rather than cached from onCreate.
                    // Codes 2, 3, 5 and 6 ask for confirmation first; any other code disagrees at
                    // once.
                    int resultCode = getAgreementFlag();
                    if (resultCode == 2 || resultCode == 3 || resultCode == 5 || resultCode == 6) {
                        showCancelDialog(resultCode);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2://确定
                    Reporter.reportEvent(StringDecoder.decode(new byte[]{}, 166));
                    // The agreement is recorded before the optional callback fires, and finish
                    // runs last, whether or not a callback is set.
                    NoticeItem.getInstance(this).agree();
                    if (NoticeItem.getInstance(this).callback != null)
                        NoticeItem.getInstance(this).callback.onAgree();
                    finish();
                    break;
                case 3://取消
                    Reporter.reportEvent(StringDecoder.decode(new byte[]{}, 49));
                    resultCode = getAgreementFlag();
                    // The cancel button only asks for confirmation on codes 5 and 6. For codes 2
                    // and 3, unlike the close button, it disagrees immediately.
                    if (resultCode == 5 || resultCode == 6) {
                        showCancelDialog(resultCode);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else if (view.getId() == R.id.rmj) {
            // An empty or null tip string shows nothing.
            String ageTip = BannerConfig.getInstance().getAgeTip(AgreementDialogActivity.this, flag);
            if (!TextUtils.isEmpty(ageTip)) {
                BannerConfig.getInstance().showDialog(this, ageTip);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the screen can only end through its buttons;
        // other keys keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // ************** 以下代码为点击手机返回键不关闭弹窗部分

                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ************** 以下代码为点击弹窗外部不关闭弹窗部分

        return false;
    }

    /**
     * Shared disagree path: records the refusal on NoticeItem, notifies the callback if one is
     * registered, then finishes the activity.
     */
    private void closeDialog() {
        NoticeItem.getInstance(this).disagree();
        if (NoticeItem.getInstance(this).callback != null)
            NoticeItem.getInstance(this).callback.onDisagree();
        finish();
    }

    /**
     * Builds the confirmation dialog from layout oju with the variant-1 notice text. Each listener
     * is attached only when non-null, so a null one leaves that button without a handler. The
     * caller is responsible for showing the dialog.
     */
    private Dialog createCancelDialog(
            Context ctx,
            String title,
            String positiveText,
            String negativeText,
            View.OnClickListener positiveListener,
            View.OnClickListener negativeListener,
            View.OnClickListener closeListener) {

        // The size arguments are 330 and WRAP_CONTENT, with the same layout id also passed to
        // setContentView on the next line.
        Dialog dialog = new SizedDialog(ctx, 330, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.oju, R.style.mzx);
        dialog.setContentView(R.layout.oju);


        TextView contentText = dialog.findViewById(R.id.mxl);
        Button positive = dialog.findViewById(R.id.btn_positive);
        Button negative = dialog.findViewById(R.id.btn_negative);
        AppCompatImageView closeView = dialog.findViewById(R.id.f7n);

        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        positive.setText(positiveText);
        negative.setText(negativeText);

        if (positiveListener != null) {
            positive.setOnClickListener(positiveListener);
        }
        if (negativeListener != null)
            negative.setOnClickListener(negativeListener);
        if (closeListener != null)
            closeView.setOnClickListener(closeListener);
        return dialog;
    }

    /**
     * Opens the confirmation dialog and makes the main layout INVISIBLE, so it keeps its space but
     * is not drawn. Each of the three dialog listeners cancels the dialog first; the cancelDialog
     * field must be assigned before any of them runs, which holds because show is called only
     * after the assignment.
     */
    private void showCancelDialog(final int resultCode) {

        Reporter.reportEvent(StringDecoder2.decode(new byte[]{}, 62));

        cancelDialog = createCancelDialog(this, "", getString(R.string.eaa), getString(R.string.k37), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reporter.reportEvent(StringDecoder2.decode(new byte[]{}, 155));
                cancelDialog.cancel();
                // Agreeing from the confirmation dialog takes the same steps as the main agree
                // button.
                NoticeItem.getInstance(AgreementDialogActivity.this).agree();
                if (NoticeItem.getInstance(AgreementDialogActivity.this).callback != null) {
                    NoticeItem.getInstance(AgreementDialogActivity.this).callback.onAgree();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reporter.reportEvent(StringDecoder2.decode(new byte[]{}, 178));
                cancelDialog.cancel();
                // For codes 3 and 6, declining here disagrees and finishes. For codes 2 and 5 it
                // returns to the main screen by making it visible again.
                if (resultCode == 3 || resultCode == 6) {
                    closeDialog();
                } else {
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reporter.reportEvent(StringDecoder.decode(new byte[]{}, 104));
                cancelDialog.cancel();
                // The close icon never decides; it always just restores the main layout.
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Back and outside taps cannot dismiss it, so rootView is only restored or the activity
        // finished through the three listeners.
        cancelDialog.setCancelable(false);                     //是否可点back键关闭
        cancelDialog.setCanceledOnTouchOutside(false);         //是否可点其它处关闭
        cancelDialog.show();

        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Link positions are fixed character offsets into string resources, so they must be changed
     * together with those strings. With variant 0 the user agreement covers [7,13), the privacy
     * policy [14,20) and the third-party list [21,29). With variant 1 they cover [2,6), [7,11) and
     * [12,18). If the text is shorter than an end offset, setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int textVariant) {
        String userNotice = BannerConfig.getInstance().getUserNotice();
        // An empty or null user notice selects the two-link text; a non-empty one selects the text
        // that also contains the third-party list link.
        String message = TextUtils.isEmpty(userNotice) ? getResources().getString(R.string.sf9)
                : getResources().getString(R.string.mvl);

        // 各链接文字的起始位置和长度
        int privacyPolicyStart = 14;
        int thirdPartyListStart = 21;
        int thirdPartyListLength = 8;
        int linkTextLength = 6;
        int userAgreementStart;

        if (textVariant == 1) {
            message = TextUtils.isEmpty(userNotice) ? getResources().getString(R.string.nx_) : getResources().getString(R.string.p6g);
            userAgreementStart = 2;
            thirdPartyListStart = 12;
            privacyPolicyStart = 7;
            thirdPartyListLength = 6;
            linkTextLength = 4;
        } else {
            userAgreementStart = 7;
        }

        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(message);

        // Color spans are applied first; the clickable spans below set their own draw color on the
        // same ranges.
        if (TextUtils.isEmpty(userNotice)) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 111))), userAgreementStart, userAgreementStart + linkTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 195))), privacyPolicyStart, privacyPolicyStart + linkTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 100))), userAgreementStart, userAgreementStart + linkTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 140))), privacyPolicyStart, privacyPolicyStart + linkTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 49))), thirdPartyListStart, thirdPartyListStart + thirdPartyListLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Reporter.reportEvent(StringDecoder.decode(new byte[]{}, 236));
                RemoteConfig.getInstance().openUserAgreement(AgreementDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default draw state is applied first so the color set next overrides the link
                // color, and the underline is turned off.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 159)));
                ds.setUnderlineText(false);
            }
        }, userAgreementStart, userAgreementStart + linkTextLength, 0);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getInstance().openPrivacyPolicy(AgreementDialogActivity.this, companyIndex);
                Reporter.reportEvent(StringDecoder2.decode(new byte[]{}, 40));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 9)));
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStart, linkTextLength + privacyPolicyStart, 0);
        // The third-party link is attached only when a user notice exists, matching the three-link
        // text chosen above.
        if (!TextUtils.isEmpty(userNotice)) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.getInstance().openThirdPartyList(AgreementDialogActivity.this, companyIndex);
                    Reporter.reportEvent(StringDecoder2.decode(new byte[]{}, 54));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 226)));
                    ds.setUnderlineText(false);
                }
            }, thirdPartyListStart, thirdPartyListLength + thirdPartyListStart, 0);
        }
        return ss;
    }

    /**
     * A RemoteConfig result of -1 is treated as 6. This gives the strictest behaviour: the cancel
     * button is shown, both close and cancel ask for confirmation, and declining there disagrees.
     */
    private int getAgreementFlag() {
        int resultCode = RemoteConfig.getInstance().getResultCode();
        return resultCode == -1 ? 6 : resultCode;
    }
}
