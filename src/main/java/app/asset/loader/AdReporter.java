/*
 * Reports ad events through ServiceLocator.adRankingHolder, sending a string map of parameters
 * with an event name produced at run time by the string decoders; both methods do nothing when
 * that holder is null.
 */
package app.asset.loader;

import app.service.locator.ServiceLocator;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.content.Context;

import com.ads.AdPrefs;

import java.util.HashMap;

public class AdReporter {

    public static void reportIsHasAdEvent(Context context, String ad) {
        // This is computed before the null check, so AdPrefs is queried even when nothing is sent;
        // it goes out as "1" or "0".
        int hasAd = AdPrefs.hasAd(ad) ? 1 : 0;
        if (ServiceLocator.adRankingHolder == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        byte[] bytes = {};
        params.put(StringDecoder2.decrypt2(bytes, 81), ad);
        params.put(StringDecoder.decrypt(new byte[]{}, 193), hasAd + "");
        byte[] bytes1 = {};
        ServiceLocator.adRankingHolder.report(context, StringDecoder.decrypt(bytes1, 149), params);

    }

    public static void reportX2Data(Context context, String key, HashMap<String, String> params) {
        if (ServiceLocator.adRankingHolder == null) {
            return;
        }
        // Writes into the caller's map, replacing any existing entry under the same decoded name.
        params.put(StringDecoder.decrypt(new byte[]{}, 193), key);
        String strKey = StringDecoder2.decrypt2(new byte[]{}, 151);
        ServiceLocator.adRankingHolder.report(context, strKey, params);
    }

}
