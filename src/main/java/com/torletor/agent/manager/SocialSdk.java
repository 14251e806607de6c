/*
 * Routes social-platform operations (login, share, invite, user info and permission requests) to
 * pluggable SocialAgent objects, each picked by the integer type it reports. On the first init,
 * agent class names are read from XML files in an asset directory. Each class is loaded by
 * reflection, and an agent joins the shared agents list only when its own init runs the completion
 * Runnable. Init also reads a default type from another XML asset. Activity lifecycle events go to
 * every registered agent, with activityOnCreate running init first. Results of calls with no
 * caller callback go out through gidlky.dispatchResponse as a code, the type as text and a JSON
 * object of result params. The wx app id is handed to listeners that were queued before it was
 * set.
 */
package com.torletor.agent.manager;

import app.util.strings.StringDecoder;
import app.util.strings.ConfigManager;
import ad.sdk.core.manager.AppContext;
import app.asset.loader.AssetLoader;
import app.asset.loader.LogUtil;
import app.asset.loader.ThreadUtils;
import app.callbacks.MessageListener;
import sdk.core.callback.SocialCallback;
import sdk.core.callback.SocialResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvatix.gidlky;

import com.platform.login.api.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Used as a process-wide singleton. Instance methods look agents up again through getInstance(),
 * so they rely on the singleton being this same object.
 */
public class SocialSdk {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SocialSdk instance = null;
    /**
     * Agents in registration order. getAgent returns the first match, so if two agents report the
     * same type the earlier one wins. Entries are added only from agent init callbacks in
     * loadAgent.
     */
    private List<SocialAgent> agents = new ArrayList<SocialAgent>();
    /**
     * Listeners waiting for wxAppid. The list is created on the first registerWxConfigCallback,
     * guarded by the class lock and drained by flushWxConfigCallbacks.
     */
    private CopyOnWriteArrayList<MessageListener> wxConfigCallbacks;
    /**
     * volatile so a value set on one thread is seen by registerWxConfigCallback on another. A null
     * or empty value means the id is not known yet, and new listeners are queued.
     */
    private volatile String wxAppid;
    /**
     * Makes init load agents and the default type only once. It is set before loading, so a failed
     * load is not tried again.
     */
    private boolean inited = false;
    /**
     * Type used by getDefaultAgent. It is 0 until init, then 1 unless the config asset maps to 2,
     * 3 or 4.
     */
    private int defaultType = 0;

    public static SocialSdk getInstance() {
        if (instance == null) {
            instance = new SocialSdk();
        }

        return instance;
    }

    /**
     * Stores the id first and then drains the queued listeners. Listeners registered after the id
     * is set get it at once in registerWxConfigCallback instead of being queued.
     */
    public void setWxAppid(String appid) {
        wxAppid = appid;

        // 主动回调 onMessage，将 wxAppid 传入
        flushWxConfigCallbacks();
    }

    /**
     * Does nothing when no agent has the given type.
     */
    public void setUserInfo(int type, HashMap<String, String> params) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(params);
        }
    }

    /**
     * Returns a new map filled from the agent's result. Returns null when no agent has this type
     * or the agent returns no result.
     */
    public HashMap<String, String> getUserInfo(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            SocialResult result = agent.getUserInfo();
            if (result != null) {
                return params(result);
            }
        }
        return null;
    }

    /**
     * The agent's answer is not returned to the caller. It is dispatched through respond, tagged
     * with the requested type.
     */
    public void askPeopleForSomething(final int requestCode, final String[] permissions, final String title, final String message, final int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.askPeopleForSomething(requestCode, permissions, title, message, new SocialCallback() {
                @Override
                public void onResult(SocialResult result) {
                    respond(type, result);
                }
            });
        }
    }

    /**
     * Synchronized on this, so concurrent first calls load agents once. Class names are gathered
     * first, then each class is instantiated. An agent shows up in agents only when its init
     * callback runs, which may be after init returns. Next, the default type is read from an XML
     * asset: the text of the first element with a given tag is compared, ignoring case, against
     * four names mapped to types 1 to 4.
     */
    public void init() {
        synchronized (this) {
            if (!inited) {
                inited = true;
                // 加载 Agent
                loadAgentClassNames(AppContext.getInstance().getContext());
                // agentClassNames was just refilled by loadAgentClassNames. If it is empty, no
                // agent is loaded and every getAgent lookup returns null.
                for (String className : agentClassNames) {
                    loadAgent(className);
                }

                // 设置默认平台
                defaultType = 1;
                InputStream xml = null;
                try {
                    // The asset name comes from StringDecoder. Any exception from here to the end
                    // of the parse is caught below and ignored, leaving defaultType at 1.
                    xml = AppContext.getInstance().getContext().getAssets().open(StringDecoder.decrypt(new byte[]{}, 107));
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(xml);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        NodeList nodes = root.getElementsByTagName(StringDecoder.decrypt(new byte[]{}, 174));
                        // Only the first element with the tag counts. item(0) returns null when
                        // there is none, and the check below handles that.
                        Element node = (Element) nodes.item(0);
                        if (node != null) {
                            String content = node.getTextContent();
                            // Checked in order, and the first match decides. For example, text
                            // matching the second name in any letter case sets defaultType to 2.
                            if (content.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 246))) {
                                defaultType = 1;
                            } else if (content.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 42))) {
                                defaultType = 2;
                            } else if (content.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 18))) {
                                defaultType = 3;
                            } else if (content.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 236))) {
                                defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Closed in finally so the asset stream is released even when parsing fails.
                    if (xml != null) {
                        try {
                            xml.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    // 系统事件
    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // The result is offered to every registered agent whatever its request code. Nothing here
        // filters by code.
        for (SocialAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(final Activity activity, final Configuration newConfig) {
        for (SocialAgent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(final Activity activity) {
        // Runs init here so agents are loaded before their onCreate. Later calls return at once
        // because inited is set. An agent whose init callback has not run yet misses this
        // onCreate.
        init();

        for (SocialAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(final Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(final Activity activity, final Intent intent) {
        for (SocialAgent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(final Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(final Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(final Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(final Activity activity, final Bundle outState) {
        for (SocialAgent agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(final Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStop(activity);
        }
    }

    /**
     * Spelled with a lower-case "on", unlike the other lifecycle methods. Callers must use this
     * exact name.
     */
    public void activityonStart(final Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Locks on the class, as flushWxConfigCallbacks does, so checking the id and queuing a
     * listener cannot interleave with a flush. If the id is already set, the listener is called on
     * the caller's thread and not stored.
     */
    public void registerWxConfigCallback(MessageListener callback) {
        synchronized (SocialSdk.class) {
            // The list is created even for a null listener, so a later flush finds an empty list
            // rather than null.
            if (wxConfigCallbacks == null) {
                wxConfigCallbacks = new CopyOnWriteArrayList<MessageListener>();
            }

            if (callback == null) {
                return;
            }

            if (!TextUtils.isEmpty(wxAppid)) {
                callback.onMessage(wxAppid);
            } else {
                wxConfigCallbacks.add(callback);
            }
        }
    }

    /**
     * Runs on the main thread. The agent is chosen by parsing a map value with Integer.parseInt,
     * which throws NumberFormatException for a non-numeric value.
     */
    public void share(final HashMap<String, String> params) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    if (params.get(StringDecoder.decrypt(new byte[]{}, 48)) != null) {
                        SocialAgent agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decrypt(new byte[]{}, 80))));
                        if (agent != null) {
                            agent.share(params, new SocialCallback() {
                                @Override
                                public void onResult(SocialResult result) {
                                    if (result != null) {
                                        // Only the code is reported. The type comes from the agent
                                        // itself, and an empty string is sent in place of the
                                        // params JSON.
                                        gidlky.dispatchResponse(result.getCode(), String.valueOf(agent.getType()), "");
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    public void openApplication(final int type) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike share and invite. Returns false for a null map, a
     * missing key or an unknown type.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null) {
            if (params.get(StringDecoder.decrypt(new byte[]{}, 198)) != null) {
                SocialAgent agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decrypt(new byte[]{}, 103))));
                if (agent != null) {
                    return agent.inviteEnable();
                }
            }
        }

        return false;
    }

    /**
     * The agent's result is ignored, so nothing is dispatched for invites.
     */
    public void invite(final HashMap<String, String> params) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    if (params.get(StringDecoder.decode(new byte[]{}, 66)) != null) {
                        SocialAgent agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decrypt(new byte[]{}, 243))));
                        if (agent != null) {
                            agent.invite(params, new SocialCallback() {
                                @Override
                                public void onResult(SocialResult result) {
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Of the three login overloads, this one and the auth variant report through respond. The
     * callback variant hands the result straight to the caller.
     */
    public void login(final int type) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(new SocialCallback() {
                        @Override
                        public void onResult(SocialResult result) {
                            respond(type, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * auth is passed to the agent unchanged.
     */
    public void login(final int type, final int auth) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(auth, new SocialCallback() {
                        @Override
                        public void onResult(SocialResult result) {
                            respond(type, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * When no agent has the type, the callback gets null from the main-thread Runnable, so callers
     * must accept a null result.
     */
    public void login(final int type, final SocialCallback callback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * No result is reported for logout.
     */
    public void logout(final int type) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Same shape as login with a callback: the callback gets null when the type has no agent.
     */
    public void updateUserInfo(final int type, final SocialCallback callback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * An auth of 0 selects the agent's one-argument updateUserInfo, and any other value goes to
     * the overload that takes auth. Both paths dispatch through respond with the requested type.
     */
    public void updateUserInfo(final int type, final int auth) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    if (auth == 0) {
                        agent.updateUserInfo(new SocialCallback() {
                            @Override
                            public void onResult(SocialResult result) {
                                respond(type, result);
                            }
                        });
                    } else {
                        agent.updateUserInfo(new SocialCallback() {
                            @Override
                            public void onResult(SocialResult result) {
                                respond(type, result);
                            }
                        }, auth);
                    }
                }
            }
        });
    }

    /**
     * This check and the two below return false, not an error, when no agent has the type.
     */
    public boolean isInited(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        } else {
            return false;
        }
    }

    public boolean isSupportSocialAgent(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        } else {
            return false;
        }
    }

    public boolean isLogined(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        } else {
            return false;
        }
    }

    /**
     * Works like getUserInfo: returns null when the agent or its login result is missing.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            SocialResult result = agent.getLoginResult();
            if (result != null) {
                return params(result);
            }
        }
        return null;
    }

    /**
     * Acts only for type 3, and any other type does nothing. It probes with PackageManager, which
     * throws when the package is absent. If the package is installed, it starts an intent whose
     * URI ends with packageName. If that start throws, or the package is absent, it falls back to
     * a URI ending with path. FLAG_ACTIVITY_NEW_TASK is needed because the Context from AppContext
     * is used, not an Activity.
     */
    public void launchPage(final int type, final String packageName, final String path) {
        if (type == 3) {
            boolean appInstalled = true;
            try {
                AppContext.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decrypt(new byte[]{}, 23), 0);
            } catch (Exception e) {
                appInstalled = false;
            }
            if (appInstalled) {
                try {
                    Uri uri = Uri.parse(StringDecoder.decrypt(new byte[]{}, 143) + packageName);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 22), uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getInstance().getContext().startActivity(intent);
                } catch (Exception err) {
                    Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 231) + path);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 69), uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getInstance().getContext().startActivity(intent);
                }
            } else {
                Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 231) + path);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 69), uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().getContext().startActivity(intent);
            }
        }
    }

    /**
     * Always uses the type 1 agent. The callback gets null when that agent is not registered.
     */
    public void openWxCustomer(final String corpId, final String url, final SocialCallback callback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and reports nothing back.
     */
    public void launchMiniProgram(int type, String userName, String miniPath) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(userName, miniPath);
        }
    }

    // 内部函数
    private static HashMap<String, String> params(SocialResult result) {
        // A new map for each call, filled by the result itself.
        HashMap<String, String> params = new HashMap<>();
        result.fillParams(params);
        return params;
    }

    // A result that has no caller to go back to goes to the engine.
    private static void respond(int type, SocialResult result) {
        // result must be non-null. For example, type 2 is sent as the text "2", along with the
        // result code and its params as a JSON object.
        gidlky.dispatchResponse(result.getCode(), String.valueOf(type), new JSONObject(params(result)).toString());
    }

    /**
     * Linear scan over registered agents. Returns null when none has this type, including before
     * agents' init callbacks have run.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Before init, defaultType is 0, so this returns null unless some agent reports type 0.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(defaultType);
    }

    /**
     * Each queued listener gets the current id and is then removed. Iterating a
     * CopyOnWriteArrayList walks a snapshot, so removing inside the loop is allowed and every
     * listener present when the loop began is served. A null or empty list only logs.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialSdk.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decrypt(new byte[]{}, 97));
                return;
            }

            for (MessageListener callback : wxConfigCallbacks) {
                callback.onMessage(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Static, so it is shared across instances, and loadAgentClassNames clears and refills it on
     * each call. The empty braces make it an anonymous ArrayList subclass.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
    };

    /**
     * Reads every file in an asset directory as XML, with the directory path coming from
     * ConfigManager. From each file it keeps the text of the first element with a given tag. Files
     * without that element add nothing. An IOException or parse error stops the loop, keeping the
     * names gathered so far.
     */
    private void loadAgentClassNames(Context context) {
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 41));

        // With no context the method returns before clearing, so names from an earlier call
        // remain.
        if (context == null) {
            return;
        }

        agentClassNames.clear();

        try {
            String moduleDir = ConfigManager.current().encryptText(StringDecoder.decrypt(new byte[]{}, 187));
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 61) + moduleDir);
            List<String> filesContent = AssetLoader.loadDirectory(context, moduleDir);
            LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 38) + filesContent);
            if (filesContent == null || filesContent.size() == 0) {
                return;
            }

            for (String fileContent : filesContent) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the file text back into bytes
                // for the parser.
                Document document = builder.parse(new ByteArrayInputStream(fileContent.getBytes()));
                Element root = document.getDocumentElement();
                if (root != null) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decrypt(new byte[]{}, 70));
                    NodeList nodes = root.getElementsByTagName(StringDecoder.decrypt(new byte[]{}, 234));
                    Element node = (Element) nodes.item(0);
                    if (node != null) {
                        agentClassNames.add(node.getTextContent());
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decrypt(new byte[]{}, 208) + node.getTextContent());
                    }
                }
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            e.printStackTrace();
        } finally {
            LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 180));
        }
    }

    /**
     * Loads the class with this class's loader and keeps it only if it is assignable to
     * SocialAgent. newInstance needs an accessible no-argument constructor. Any loading or
     * instantiation error is caught, and that class is skipped.
     */
    private void loadAgent(String className) {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 106) + className);

        if (className == null) {
            return;
        }

        Class base = SocialAgent.class;
        Class agentClass = null;
        ClassLoader loader = this.getClass().getClassLoader();

        try {
            agentClass = loader.loadClass(className);
            if ((base.isAssignableFrom(agentClass))) {
                final SocialAgent agent = (SocialAgent) agentClass.newInstance();
                LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 67), StringDecoder.decrypt(new byte[]{}, 152));

                agent.init(AppContext.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 102) + className);
                        // Registration point. Until this Runnable runs, getAgent cannot find the
                        // agent and lifecycle calls skip it.
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
