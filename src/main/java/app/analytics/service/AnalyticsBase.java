package app.analytics.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBase {
    //初始化
    public abstract boolean init(Context context);

    //Activity生命周期管理--------------------------------------
    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    //Application生命周期管理--------------------------------------
    public abstract void applicationOnCreate(Application application);
    public abstract void applicationAttachBaseContext(Application application);

    /**
     * 设置OpenGL上下文
     * @param gl 画GL时的接口实例
     */
    public abstract void setOpenGLContext(GL10 gl);

    /**
     * 设置账号ID
     */
    public void setAccountId(String accountId) {
    }

    /**
     * 设置玩家等级
     */
    public abstract void setPlayerLevel(int level);

    /*
     * 页面切换统计
     */
    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    /**
     * 统计自定义事件
     *
     * @param context
     * @param eventId
     */
    public abstract void event(Context context, String eventId);

    /**
     * 统计自定义事件
     *
     * @param context
     * @param eventId
     * @param label
     */
    public abstract void event(Context context, String eventId, String label);

    /**
     * 统计带参数的自定义事件
     *
     * @param context
     * @param eventId
     * @param map
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    /**
     * 统计带值的自定义事件
     *
     * @param context
     * @param eventId
     * @param mapValue
     * @param value
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> mapValue, int value);

    /*
     * 设置DEBUG开关
     */
    public abstract void setDebugMode(boolean debugMode);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /*
     * 设置当前登录的用户
     */
    public abstract void profileSignIn(String userID);

    public abstract void profileSignIn(String provider, String userID);

    /*
     * 设置当前角色登出
     */
    public abstract void profileSignOff();

    /**
     * 设置首次启动时统计的事件
     *
     * @param context
     * @param listEvent
     */
    public void setFirstLaunchEvent(Context context, List<String> listEvent) {
    }

    /**
     * 统计关卡开始。
     *
     * @param level
     */
    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String duration);

    public abstract void failLevel(String level, String duration);

    /*
     * @param item  当前关卡(或副本)进行中使用的道具
     * @param number 道具数量。
     * @param price 道具单价
     */
    public abstract void use(String item, int number, double price);

    /*
     * @param cash  现金支付金额
     * @param item  当前关卡(或副本)进行中使用的道具
     * @param number 道具数量。
     * @param price  道具单价 
     */

    public abstract void pay(double cash, String item, int number, double price, int source);


    /*
     * @param virtualCurrencyAmount  游戏虚拟币兑换金额
     * @param cash  现金支付金额
     */
    public abstract void pay(double cash, double virtualCurrencyAmount, int source);


    /*
     * @param item  当前关卡(或副本)进行中购买的道具
     * @param number 道具数量。
     * @param price  道具单价
     */
    public abstract void buy(String item, int number, double price);

    /*
     * @param item  当前关卡(或副本)进行中奖励的道具名称
     * @param number 道具数量。
     * @param price  道具单价 
     * @param trigger 获得道具的事件
     */

    public abstract void bonus(String item, int number, double price, int trigger);

    /*
     * @param virtualCurrencyAmount  游戏虚拟币数量
     * @param trigger  获得游戏虚拟币的事件
     */
    public abstract void bonus(double virtualCurrencyAmount, int trigger);

    /*
     * 统计自定义变量
     */
    public void trackCustomParameter(String eventId) {
    }

    /*
     * 统计自定义变量
     */
    public void trackCommonParameter(Map<String, Object> map) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> metaData) {
    }

    public void crashUpload(String reason, HashMap<String, Object> metaData){
    }
}
