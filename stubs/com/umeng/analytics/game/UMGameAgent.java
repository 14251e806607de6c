// Stand-in for Umeng's game analytics agent (no registry serves Umeng's SDK): keeps the context it
// was started with and the pay events it is given, in memory.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMGameAgent {
    public static Context context;
    public static final List<List<Object>> pays = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void pay(double cash, double coin, int source) {
        pays.add(Arrays.<Object>asList(cash, coin, source));
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        pays.add(Arrays.<Object>asList(cash, item, amount, price, source));
    }
}
