package app.util;

import ad.sdk.core.manager.AppContext;
import app.asset.loader.LogUtil;
import app.config.remote.XmlMapParser;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SystemUtil {
    public static int readIntConfig(String key) {
        XmlMapParser xmlMapParser = AppContext.getInstance().getConfigParser();
        if (xmlMapParser == null) {
            String result = readXmlValue(StringDecoder.decrypt(new byte[]{}, 9));
            if (result != null && result.length() > 0) {
                xmlMapParser = XmlMapParser.fromXml(result);
            }
        }

        if (xmlMapParser != null) {
            String value = xmlMapParser.getValue(key, "");
            LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 146), StringDecoder.decrypt(new byte[]{}, 98) + key + StringDecoder2.decrypt2(new byte[]{}, 187) + value);

            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return -1;
            }
        }

        return -1;
    }

    public static void killAllProcesses(Activity context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder2.decrypt2(new byte[]{}, 27));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask task : appTasks) {
                    LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 105), StringDecoder2.decrypt2(new byte[]{}, 16) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 245), StringDecoder2.decrypt2(new byte[]{}, 91) + appProcess.processName);
            if (appProcess.pid != Process.myPid()) {
                LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 9), StringDecoder2.decrypt2(new byte[]{}, 94) + appProcess.processName);
                Process.killProcess(appProcess.pid);
            }
        }

        if (context != null && !context.isFinishing()) {
            context.finish();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static String readXmlValue(String key) {
        String cacheFile = AppContext.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decrypt2(new byte[]{}, 39);
        File cfgFilePath = new File(cacheFile);
        DocumentBuilderFactory docBuilderFactory
                = DocumentBuilderFactory.newInstance();
        // Keep entity references from the cached file unexpanded
        docBuilderFactory.setExpandEntityReferences(false);
        try (FileInputStream fis = new FileInputStream(cfgFilePath)) {
            DocumentBuilder documentBuilder = docBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(fis);
            Element element = document.getDocumentElement();
            NodeList findNode = element.getElementsByTagName(key);

            Element value = (Element) findNode.item(0);
            return value != null ? value.getTextContent() : null;
        } catch (Exception e) {
        }

        return null;
    }

    public static boolean isEnabled(String key) {
        int value = readIntConfig(key);
        return value != 0;//!=0为true
    }

    //阻塞线程
    public static void sleepQuietly(int timeout) {
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isFeatureOn() {
        boolean isOn = isEnabled(StringDecoder.decrypt(new byte[]{}, 143));
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 51), StringDecoder.decrypt(new byte[]{}, 199) + isOn);
        return isOn;
    }

    public static boolean isAltFeatureOn() {
        boolean isOn = isEnabled(StringDecoder2.decrypt2(new byte[]{}, 31));
        LogUtil.logWithStack(StringDecoder.decrypt(new byte[]{}, 32), StringDecoder2.decrypt2(new byte[]{}, 105) + isOn);
        return isOn;
    }
}
