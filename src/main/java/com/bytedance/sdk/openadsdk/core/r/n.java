/*
 * Forwards log writes, logger settings and control commands to a service returned by qx(). Each
 * call packs its arguments into a ParamBuilder under integer keys and sends them with Caller.call
 * and a numeric command code. Every public method looks the service up again and, when it is null,
 * returns at once (false for the boolean variant), so calls made before the service exists are
 * dropped, not queued. Tag and message always go under keys 3 and 4, a Throwable under key 5 and a
 * Context under key 2.
 */
package com.bytedance.sdk.openadsdk.core.r;

import app.bridge.api.proto.params.ParamBuilder;

import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.sdk.component.utils.em;
import com.bytedance.sdk.openadsdk.core.ph_2;

import org.json.JSONObject;

public class n {
    /**
     * Sends command 1029 with no parameters and asks for no return value.
     */
    public static void at() {
        Caller service = qx();
        if (service == null) {
            return;
        }
        service.call(1029, null, null);
    }

    /**
     * Puts the severity under key 10 and sends it as command 1024.
     */
    public static void at(int severity) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putInt(10, severity);
        service.call(1024, value.build(), null);
    }

    /**
     * Packs the context, sid and refer under keys 2, 7 and 6 and sends them as command 1035.
     */
    public static void at(Context context, String sid, String refer) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putObject(2, context);
        value.putString(7, sid);
        value.putString(6, refer);
        service.call(1035, value.build(), null);
    }

    /**
     * Unlike its siblings, this method only checks that the service exists and never calls it: it
     * logs the outcome through em.dd and, when the service is present, passes the listener to
     * at.at.
     */
    public static void at(dd listener) {
        Caller service = qx();
        if (service == null) {
            em.dd("", "service is null");
            return;
        }
        em.dd("", "service is not null");
        at.at(listener);
    }

    /**
     * Sends the message alone under key 8 as command 1033.
     */
    public static void at(String message) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(8, message);
        service.call(1033, value.build(), null);
    }

    /**
     * Tag and message with no throwable go as command 1002; the three-argument overload adds the
     * cause and uses 1007.
     */
    public static void at(String tag, String message) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(3, tag);
        value.putString(4, message);
        service.call(1002, value.build(), null);
    }

    public static void at(String tag, String message, Throwable cause) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(3, tag);
        value.putString(4, message);
        value.putObject(5, cause);
        service.call(1007, value.build(), null);
    }

    /**
     * Sends a tag and a throwable with no message under command 1010, leaving key 4 unset.
     */
    public static void at(String tag, Throwable throwable) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(3, tag);
        value.putObject(5, throwable);
        service.call(1010, value.build(), null);
    }

    /**
     * Asks the service for a Boolean, with the config under key 1 and the context under key 2.
     */
    public static boolean at(Context context, JSONObject config) {
        Caller service = qx();
        if (service == null) {
            return false;
        }
        ParamBuilder variant = ParamBuilder.create();
        variant.putObject(1, config);
        variant.putObject(2, context);
        Boolean result = service.call(1036, variant.build(), Boolean.class);
        // A null reply, like a missing service, counts as false; the check also keeps a null
        // Boolean from being unboxed.
        return result != null ? result : false;
    }

    /**
     * The Android log line is written only when the service exists, just before command 1034 is
     * sent.
     */
    public static void dd() {
        Caller service = qx();
        if (service == null) {
            return;
        }
        Log.e("zeus_alog", "cLogUtils fetchCommandImmediately");
        service.call(1034, null, null);
    }

    /**
     * The same tag and message layout as the other two-string overloads, sent as command 1003; the
     * overload with a cause uses 1009.
     */
    public static void dd(String tag, String message) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(3, tag);
        value.putString(4, message);
        service.call(1003, value.build(), null);
    }

    public static void dd(String tag, String message, Throwable cause) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(3, tag);
        value.putString(4, message);
        value.putObject(5, cause);
        service.call(1009, value.build(), null);
    }

    /**
     * Sends command 1032 with no parameters.
     */
    public static void n() {
        Caller service = qx();
        if (service == null) {
            return;
        }
        service.call(1032, null, null);
    }

    /**
     * Tag and message sent as command 1004.
     */
    public static void n(String tag, String message) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(3, tag);
        value.putString(4, message);
        service.call(1004, value.build(), null);
    }

    /**
     * Looks the service up by the fixed id 10002 on every call, with no caching here, so each
     * public method sees whether the service is available at that moment.
     */
    private static Bridge qx() {
        return ph_2.at(10002);
    }

    /**
     * Tag and message sent as command 1005.
     */
    public static void qx(String tag, String message) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(3, tag);
        value.putString(4, message);
        service.call(1005, value.build(), null);
    }

    /**
     * Tag and message sent as command 1008.
     */
    public static void r(String tag, String message) {
        Caller service = qx();
        if (service == null) {
            return;
        }
        ParamBuilder value = ParamBuilder.create();
        value.putString(3, tag);
        value.putString(4, message);
        service.call(1008, value.build(), null);
    }
}
