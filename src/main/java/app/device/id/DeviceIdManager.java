package app.device.id;

import app.asset.loader.Base64Codec;
import app.asset.loader.LogUtil;
import app.asset.loader.MmkvStore;
import ad.sdk.core.manager.AppContext;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdManager {
    public static DeviceIdManager instance;
    public String deviceId;
    public String cachedIdSource;
    public int requestCount = 0;
    public long idRequestStartTime = 0;

    public static DeviceIdManager getInstance() {
        if (instance == null)
            instance = new DeviceIdManager();
        return instance;
    }

    public String getDeviceId() {
        deviceId = MmkvStore.getString(StringDecoder2.decrypt2(new byte[]{},190), "");

        if (TextUtils.isEmpty(deviceId)) {
            AppContext context = AppContext.getInstance();
            if (context.isReady()) {
                long startTime = idRequestStartTime;
                long nowTime = System.currentTimeMillis();
                if (startTime == 0) {
                    idRequestStartTime = nowTime;
                } else {
                    long elapsedTime = nowTime - startTime;
                    if (elapsedTime > 1500L) {
                        requestCount++;
                        requestDeviceId(DeviceInfo.getCachedOaid(), true);
                    }
                }
            }
        }
        return deviceId;
    }

    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id))
            return false;
        Pattern pattern = Pattern.compile(StringDecoder.decrypt(new byte[]{},235));
        return !pattern.matcher(id).matches();
    }

    public String getHashedId() {
        if (TextUtils.isEmpty(cachedIdSource)) {
            cachedIdSource = MmkvStore.getMMKV().getString(StringDecoder2.decrypt2(new byte[]{},204), "");
            if (TextUtils.isEmpty(cachedIdSource))
                cachedIdSource = StringDecoder.decrypt(new byte[]{},192);
        }
        String result = Base64Codec.encode(cachedIdSource.getBytes());
        LogUtil.logDebug(StringDecoder.decrypt(new byte[]{},108), StringDecoder.decrypt(new byte[]{},97) + result);
        return result;
    }

    public void requestDeviceId(String cachedOaid, boolean isActiveRequest) {
        deviceId = MmkvStore.getString(StringDecoder.decrypt(new byte[]{},90), "");
        if (isValidId(deviceId))
            return;
        if (requestCount > 0 || !TextUtils.isEmpty(cachedOaid)) {
            LogUtil.logDebug(StringDecoder.decrypt(new byte[]{},125), StringDecoder.decrypt(new byte[]{},156) + cachedOaid);
            if (isValidId(cachedOaid)) {
                cachedIdSource = StringDecoder.decrypt(new byte[]{},169);
                deviceId = UUID.nameUUIDFromBytes(cachedOaid.getBytes()).toString();
                MMKV mmkv = MmkvStore.getMMKV();
                mmkv.putString(StringDecoder.decrypt(new byte[]{},18), deviceId);
                mmkv = MmkvStore.getMMKV();
                mmkv.putString(StringDecoder2.decrypt2(new byte[]{},110), cachedIdSource);
            } else if (AppContext.getInstance().getContext() != null || isActiveRequest)
                resolveIds();
        } else {
            requestCount++;
        }
    }

    // Tries each device-derived source in turn until a valid id is found.
    public final void resolveIds() {
        String parts;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            parts = DeviceInfo.getStoredOaidB() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(parts)) {
                cachedIdSource = DeviceInfo.getHardware() + StringDecoder.decrypt(new byte[]{},229);
                deviceId = UUID.nameUUIDFromBytes(parts.getBytes()).toString();
            }
            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{},29), StringDecoder.decrypt(new byte[]{},96) + parts);
        }
        if (!isValidId(deviceId)) {
            parts = DeviceInfo.getStoredSeedB();
            if (!TextUtils.isEmpty(parts)) {
                cachedIdSource = parts + StringDecoder.decrypt(new byte[]{},153);
                deviceId = UUID.nameUUIDFromBytes(parts.getBytes()).toString();
            }
            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{},243), StringDecoder.decrypt(new byte[]{},166) + parts);
        }
        if (!isValidId(deviceId)) {
            parts = DeviceInfo.getStoredSeedA();
            if (!TextUtils.isEmpty(parts)) {
                cachedIdSource = parts + StringDecoder2.decrypt2(new byte[]{},85);
                deviceId = UUID.nameUUIDFromBytes(parts.getBytes()).toString();
            }
            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{},141), StringDecoder2.decrypt2(new byte[]{},248) + parts);
        }
        if (!isValidId(deviceId)) {
            parts = DeviceInfo.getBrand();
            if (!TextUtils.isEmpty(parts) && (parts.toLowerCase().equals(StringDecoder.decrypt(new byte[]{},151)) || parts.toLowerCase().equals(StringDecoder.decrypt(new byte[]{},11)))) {
                String romId = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(romId)) {
                    cachedIdSource = DeviceInfo.getHardware() + StringDecoder.decrypt(new byte[]{},136);
                    deviceId = UUID.nameUUIDFromBytes(romId.getBytes()).toString();
                }
                LogUtil.logDebug(StringDecoder.decrypt(new byte[]{},217), StringDecoder2.decrypt2(new byte[]{},59) + romId);
            }
        }
        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serial = DeviceInfo.getSerialViaReflection();
            if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder2.decrypt2(new byte[]{},16))) {
                String serialInfo = DeviceInfo.getSerialViaReflection() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(serialInfo)) {
                    cachedIdSource = DeviceInfo.getBuildId() + StringDecoder.decrypt(new byte[]{},54);
                    deviceId = UUID.nameUUIDFromBytes(serialInfo.getBytes()).toString();
                }
                LogUtil.logDebug(StringDecoder.decrypt(new byte[]{},111), StringDecoder2.decrypt2(new byte[]{},124) + serialInfo);
            }
        }
        if (!isValidId(deviceId)) {
            parts = DeviceInfo.getBootTimeMillis() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(parts)) {
                cachedIdSource = DeviceInfo.getHardware() + StringDecoder.decrypt(new byte[]{},10);
                deviceId = UUID.nameUUIDFromBytes(parts.getBytes()).toString();
            }
            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{},58), StringDecoder.decrypt(new byte[]{},56) + parts);
        }
        if (!isValidId(deviceId)) {
            LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{},216), StringDecoder.decrypt(new byte[]{},218));
            deviceId = StringDecoder.decrypt(new byte[]{},249);
        }
        if (!deviceId.equals(StringDecoder2.decrypt2(new byte[]{},128))) {
            MMKV mmkv = MmkvStore.getMMKV();
            mmkv.putString(StringDecoder.decrypt(new byte[]{},13), deviceId);
            mmkv = MmkvStore.getMMKV();
            mmkv.putString(StringDecoder.decrypt(new byte[]{},3), cachedIdSource);
        }
    }

    public void requestId(String cachedOaid) {
        requestDeviceId(cachedOaid, false);
    }
}
