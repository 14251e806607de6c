/*
 * Parses a JSON response into notice items and then shows them one at a time in a dialog over the
 * current activity. showNextNotice drives the flow. It parses once, guarded by the parsed flag,
 * and takes the first id from the descending-sorted pendingNoticeIds. It then finds and removes
 * the matching item from noticeMap and checks per-type display rules stored in PrefsStore before
 * scheduling showNotice. The dialog's button either ends the app through exitApp or calls
 * showNextNotice again. All of this state lives on the lazily created singleton and is shared
 * across these calls.
 */
package app.analytics.model;

import ad.sdk.core.manager.AppContext;
import app.asset.loader.LogUtil;
import app.asset.loader.PrefsStore;
import app.asset.loader.ThreadUtil;
import app.asset.loader.ThreadUtils;
import app.config.remote.BannerConfig;
import app.service.locator.ServiceLocator;
import app.service.locator.api.AnalyticsService;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.fccs.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialogManager {

    public static String logTag = StringDecoder.decrypt2(new byte[]{}, 0);
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * noticeMap and one set of pending ids.
     */
    public static NoticeDialogManager instance;

    /**
     * Notices parsed from the response, keyed by a string read from each notice's JSON; an entry
     * is removed when it is picked for display.
     */
    public HashMap<String, NoticeItem> noticeMap = new HashMap<>();
    public NoticeItem currentNotice;
    /**
     * Ids in parse order; showNextNotice replaces it with a copy of pendingNoticeIds and drops the
     * head on each round.
     */
    public List<Integer> pendingIdList  = new ArrayList<>();
    /**
     * Remaining notice ids, sorted largest first after parsing; the first element names the next
     * notice to show.
     */
    public Integer[] pendingNoticeIds;
    public Object[] pendingIds;
    /**
     * Set at the end of parseNotices even when the response was empty or not valid JSON, so later
     * calls never parse again.
     */
    public boolean parsed;
    public Dialog dialog;
    public TextView contentView;
    public TextView titleView;
    public Button confirmButton;

    public static NoticeDialogManager getInstance() {
        if (instance == null) {
            instance = new NoticeDialogManager();
        }
        return instance;
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Sends the event only when ServiceLocator holds an analytics service; otherwise the event is
     * dropped.
     */
    public static void trackEvent(Context context, HashMap<String, String> map) {
        AnalyticsService service = ServiceLocator.analyticsService;
        if (service != null) {
            service.event(context, StringDecoder2.decrypt2(new byte[]{}, 47), map);
        }
    }

    /**
     * Turns the Object[] from List.toArray into Integer[] by casting each element; a non-Integer
     * element throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] integers = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++) {
            integers[i] = (Integer) objects[i];
        }
        return integers;
    }

    /**
     * Builds and shows the dialog for one notice on the current activity. It returns without
     * showing when there is no activity or it is finishing or destroyed. Below API 17 it also
     * returns, since Activity.isDestroyed exists only from that level.
     */
    public void showNotice(final NoticeItem notice, final String response) {
        final Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // 埋点 弹出公告
        HashMap<String, String> paramsMap = new HashMap<>();
        // The display event carries the notice key and is sent before the dialog is built.
        paramsMap.put(StringDecoder.decrypt2(new byte[]{}, 6), notice.getKey());
        paramsMap.put(StringDecoder2.decrypt2(new byte[]{}, 16), StringDecoder2.decrypt2(new byte[]{}, 172));
        trackEvent(activity, paramsMap);

        // 隐藏底部导航栏
        BannerConfig.getInstance().hideSystemUi(activity);

        dialog = new Dialog(activity,R.style.dvh);
        // Neither back press nor an outside touch closes the dialog, so the confirm button is the
        // only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //填充对话框的布局
        RelativeLayout root;
        // Landscape display mode picks one layout; every other mode falls back to the second.
        if (BannerConfig.getInstance().getDisplayMode() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            root = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.zyt, null);
        }else {
            root = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.g0d, null);
        }

        //初始化控件
        contentView = root.findViewById(R.id.login_notice_tip);
        titleView = root.findViewById(R.id.login_notice_title);
        confirmButton = root.findViewById(R.id.login_notice_confirm);

        contentView.setText(notice.getContent());
        titleView.setText(notice.getTitle());
        // Lets long content scroll inside the TextView instead of stretching the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Types 1 and 2 get their own labels; any other type keeps the layout's default text, and
        // its click only closes the dialog.
        if (notice.getButtonType() == 1) {
            confirmButton.setText(R.string.ptj);
        } else if (notice.getButtonType() == 2) {
            confirmButton.setText(R.string.h2p);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 ends the app. Type 2 first dismisses this dialog inside showNextNotice
                // and then queues the next notice, which appears later because of its delay.
                if (notice.getButtonType() == 1) {
                    //按钮一
                    exitApp();
                } else if (notice.getButtonType() == 2) {
                    //按钮二
                    showNextNotice(response);
                }
                // Runs for every button type, so the dialog closes even when the type matched
                // neither branch.
                dialog.cancel();
            }
        });

        //将布局设置给Dialog
        dialog.setContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Re-lays out the container with full width and wrapped height, centered in the root, so
        // short content sits in the middle of the screen.
        LinearLayout container = root.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(layoutParams);

        dialog.show();

    }

    /**
     * Picks the next notice and decides by its type whether to show it. Skipped notices call this
     * method again at once, so a run of already-shown notices is walked through in one chain.
     */
    public void showNextNotice(String response){

        // Closes any dialog still open before the next one is chosen.
        if (dialog != null) {
            dialog.dismiss();
        }
        //公告列表转换
        parseNotices(response);
        // A parse that added no notices leaves noticeMap empty, so isValidResponse fails before
        // pendingNoticeIds is read.
        if (isValidResponse(response) && pendingNoticeIds.length > 0) {
            pendingIdList = new ArrayList<>(Arrays.asList(pendingNoticeIds));
            currentNotice = null;
            // Scans for the item whose id equals the head id; if several match, the last one
            // visited wins, and if none match currentNotice stays null.
            Iterator<Map.Entry<String, NoticeItem>> iterator = noticeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, NoticeItem> entry = iterator.next();
                if (entry.getValue().getId() == pendingIdList.get(0)) {
                    currentNotice = entry.getValue();
                }
            }
            LogUtil.logInfo(logTag,StringDecoder.decrypt2(new byte[]{}, 249) + pendingIdList);
            // The head is dropped whether or not a match was found, so an unknown id is passed
            // over rather than retried.
            pendingIdList.remove(0);
            if (currentNotice != null) noticeMap.remove(currentNotice.getKey());
            // Rebuilds the array from the shortened list; for example ids [9, 5, 2] become [5, 2]
            // once notice 9 is taken.
            pendingNoticeIds = toIntegerArray(pendingIdList.toArray());
            LogUtil.logInfo(logTag,StringDecoder.decrypt2(new byte[]{}, 2) + pendingNoticeIds);

            // With no matching item nothing more happens here, and the chain stops even if ids
            // remain.
            if (currentNotice != null) {
                LogUtil.logInfo(logTag,StringDecoder.decrypt2(new byte[]{}, 117) + currentNotice.getKey() + StringDecoder.decrypt2(new byte[]{}, 74) + currentNotice.getType());

                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Types other than 1001, 1002 and 1003 match no case and are neither shown
                        // nor skipped.
                        switch (currentNotice.getType()){
                            case 1001:
                                // Type 1001 is shown once per key: a stored flag marks it as shown
                                // before the delayed display runs.
                                boolean hasShow = PrefsStore.getBoolean(getTag(), StringDecoder.decrypt2(new byte[]{}, 58) + currentNotice.getKey(),false);
                                if (hasShow) {
                                    //公告已经展示过
                                    showNextNotice(response);
                                } else {
                                    PrefsStore.putBoolean(getTag(), StringDecoder2.decrypt2(new byte[]{}, 152) + currentNotice.getKey(), true);
                                    // The flag is already saved when the one-second delay starts,
                                    // so the notice counts as shown even if showNotice later
                                    // returns early.
                                    ThreadUtils.runDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showNotice(currentNotice, response);
                                        }
                                    }, 1000L);
                                }
                                break;
                            case 1002:
                                // Type 1002 shows at most once per day of year. For example, with
                                // a stored day of 45 and today 45 it is skipped; with today 46 it
                                // stores 46 and shows.
                                int lastShowDay = PrefsStore.getInt(getTag(),StringDecoder2.decrypt2(new byte[]{}, 182) + currentNotice.getKey(),-1);
                                // Only the day of year is compared, so the same day number in a
                                // different year also counts as already shown.
                                int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                if (lastShowDay !=-1 && lastShowDay == day) {
                                    showNextNotice(response);
                                    // Ends the case here, because the code below it would
                                    // otherwise store the day and show the notice.
                                    return;
                                }
                                PrefsStore.putInt(getTag(), StringDecoder2.decrypt2(new byte[]{}, 170) + currentNotice.getKey(),day);
                                LogUtil.logInfo(getTag(),StringDecoder2.decrypt2(new byte[]{}, 98) + PrefsStore.getInt(getTag(), StringDecoder2.decrypt2(new byte[]{}, 221), 0));
                                ThreadUtils.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotice(currentNotice, response);
                                    }
                                }, 1000L);

                                break;
                            case 1003:
                                // Type 1003 shows up to maxCount times. For example, with maxCount
                                // 3 and a stored count of 2 it stores 3 and shows; a later round
                                // reads 3 and skips.
                                int pastCount = PrefsStore.getInt(getTag(),StringDecoder.decrypt2(new byte[]{}, 149) + currentNotice.getKey(),0);
                                if (pastCount < currentNotice.getMaxCount()) {
                                    PrefsStore.putInt(getTag(),StringDecoder2.decrypt2(new byte[]{}, 143) + currentNotice.getKey(),pastCount + 1);
                                    LogUtil.logInfo(getTag(),StringDecoder.decrypt2(new byte[]{}, 141) + PrefsStore.getInt(getTag(),StringDecoder2.decrypt2(new byte[]{}, 38) + currentNotice.getKey(),0));
                                    ThreadUtils.runDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showNotice(currentNotice, response);
                                        }
                                    }, 1000L);
                                } else {
                                    //超过最大展示次数，展示下一条公告
                                    showNextNotice(response);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * True only for a non-empty response that parses as JSON, whose serialized text contains a
     * decoded marker, while noticeMap still holds items. A JSON error or a missing marker gives
     * false.
     */
    public boolean isValidResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            LogUtil.logWithStack(logTag,StringDecoder2.decrypt2(new byte[]{}, 229));
            return false;
        }
        try {
            String string = new JSONObject(response).toString();
            if (string.contains(StringDecoder.decrypt2(new byte[]{}, 216))) {
                return !noticeMap.isEmpty();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ends the app. On API 21 and later it finishes and removes every task from getAppTasks, then
     * finishes the current activity and stops the process with System.exit(0), so no code after
     * this call runs.
     */
    public final void exitApp() {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder2.decrypt2(new byte[]{}, 56));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (null != appTaskList) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    LogUtil.logInfo(logTag, StringDecoder.decrypt2(new byte[]{}, 48) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Fills noticeMap and the id arrays from the response on the first call only. Numeric fields
     * are read as strings and passed to Integer.parseInt, which throws NumberFormatException on
     * non-numeric text. This method does not catch that exception, so it reaches the caller and
     * parsed stays false.
     */
    public final void parseNotices(String response) {
        if (!parsed) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject noticeObj = new JSONObject(response);
                    String string = noticeObj.toString();
                    byte[] markerBytes = new byte[17];
                    markerBytes[0] = 81;
                    markerBytes[1] = 105;
                    markerBytes[2] = 49;
                    markerBytes[3] = 75;
                    markerBytes[4] = 73;
                    markerBytes[5] = 48;
                    markerBytes[6] = 48;
                    markerBytes[7] = 68;
                    markerBytes[8] = 98;
                    markerBytes[9] = 66;
                    markerBytes[10] = 104;
                    markerBytes[11] = 120;
                    markerBytes[12] = 69;
                    markerBytes[13] = 110;
                    markerBytes[14] = 99;
                    markerBytes[15] = 61;
                    markerBytes[16] = 10;
                    // Parsing goes on only when the serialized JSON contains a marker decoded from
                    // this byte table.
                    if (string.contains(StringDecoder2.decrypt2(markerBytes, 46))) {
                        JSONObject dataObject = noticeObj.optJSONObject(StringDecoder.decrypt2(new byte[]{}, 62));
                        // The notice array is read from a nested object; optJSONObject and
                        // optJSONArray return null when their key is absent.
                        JSONArray noticeArray = dataObject.optJSONArray(StringDecoder2.decrypt2(new byte[]{}, 207));
                        LogUtil.logInfo(logTag,StringDecoder.decrypt2(new byte[]{}, 138) + noticeArray.length());
                        for (int i = 0; i < noticeArray.length(); i++) {
                            NoticeItem noticeItem = new NoticeItem();
                            JSONObject noticeJson = noticeArray.optJSONObject(i);
                            noticeItem.setKey(noticeJson.optString(StringDecoder2.decrypt2(new byte[]{}, 138), StringDecoder2.decrypt2(new byte[]{}, 210)));
                            noticeItem.setContent(noticeJson.optString(StringDecoder.decrypt2(new byte[]{}, 155), ""));
                            noticeItem.setAction(noticeJson.optString(StringDecoder.decrypt2(new byte[]{}, 228), StringDecoder2.decrypt2(new byte[]{}, 47)));
                            noticeItem.setPriority(Integer.parseInt(noticeJson.optString(StringDecoder2.decrypt2(new byte[]{}, 113), StringDecoder2.decrypt2(new byte[]{}, 122))));
                            int noticeType = Integer.parseInt(noticeJson.optString(StringDecoder.decrypt2(new byte[]{}, 82), StringDecoder2.decrypt2(new byte[]{}, 197)));
                            noticeItem.setType(noticeType);
                            // maxCount is read only for type 1003, the only type whose display
                            // rule uses it.
                            if (noticeType == 1003) {
                                noticeItem.setMaxCount(Integer.parseInt(noticeJson.optString(StringDecoder2.decrypt2(new byte[]{}, 215), StringDecoder2.decrypt2(new byte[]{}, 26))));
                            }
                            noticeItem.setDelay(Integer.parseInt(noticeJson.optString(StringDecoder2.decrypt2(new byte[]{}, 100), StringDecoder2.decrypt2(new byte[]{}, 67))));
                            // The map key comes from its own JSON field; a duplicate key replaces
                            // the earlier item while both ids stay in pendingIdList.
                            noticeMap.put(noticeJson.optString(StringDecoder.decrypt2(new byte[]{}, 98), StringDecoder2.decrypt2(new byte[]{}, 130)), noticeItem);
                            noticeItem.setId(Integer.parseInt(noticeJson.optString(StringDecoder.decrypt2(new byte[]{}, 66), StringDecoder2.decrypt2(new byte[]{}, 80))));
                            pendingIdList.add(noticeItem.getId());
                        }
                        // pendingIdList keeps parse order; only the pendingNoticeIds copy is
                        // sorted below.
                        pendingIds = pendingIdList.toArray();
                        pendingNoticeIds = toIntegerArray(pendingIds);
                        LogUtil.logInfo(logTag,StringDecoder.decrypt2(new byte[]{}, 51) + pendingIds.length + StringDecoder.decrypt2(new byte[]{}, 208) + pendingNoticeIds.length);
                        //由大到小排列
                        for (int i = 0; i < pendingNoticeIds.length; i++) {
                            for (int j = i + 1; j < pendingNoticeIds.length; j++) {
                                if (pendingNoticeIds[i] < pendingNoticeIds[j]) {
                                    int temp = pendingNoticeIds[i];
                                    pendingNoticeIds[i] = pendingNoticeIds[j];
                                    pendingNoticeIds[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also reached after a caught JSONException or an empty response, so a bad response is
        // never parsed again.
        parsed = true;
    }
}
