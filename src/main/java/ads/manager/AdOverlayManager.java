package ads.manager;

import ad.sdk.core.manager.AppContext;
import app.overlay.banner.BannerItem;
import app.overlay.banner.DefaultBannerItem;
import sdk.ad.nativead.NativeAdManager;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ads known by id, and the layers over the current activity that ad views are shown in.
 */
public class AdOverlayManager {
    public static AdOverlayManager instance;

    public final SparseArray<AdController> ads = new SparseArray<>();
    public final HashMap<String, FrameLayout> overlays = new HashMap<>();

    public static synchronized AdOverlayManager instance() {
        if (instance == null) {
            instance = new AdOverlayManager();
        }
        return instance;
    }

    public Application getApplication() {
        return AppContext.getInstance().getApplication();
    }

    /** The full-screen layer of that name over the current activity, made on first use there. */
    public ViewGroup getOverlayLayout(String name) {
        Activity activity = AppContext.getInstance().getActivity();
        if (activity == null) {
            return null;
        }
        FrameLayout overlay = overlays.get(name);
        if (overlay == null || overlay.getContext() != activity) {
            overlay = new FrameLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
            overlays.put(name, overlay);
        }
        return overlay;
    }

    /** The ads of a JSON array of objects, each object's values taken as strings. */
    public List<AdController> parseAdList(String json) {
        List<AdController> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> params = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, object.getString(key));
                }
                list.add(new AdController(params));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    public Ad createAdCallback(AdController controller) {
        return new Ad(AppContext.getInstance().getActivity(), controller);
    }

    /** The ad's content for its view: what its ad network gave for it, else the texts it came with. */
    public BannerItem getBannerItem(AdController controller) {
        BannerItem data = (BannerItem) NativeAdManager.getInstance().getNativeDataById(controller.getId());
        if (data != null) {
            return data;
        }
        DefaultBannerItem item = new DefaultBannerItem(getApplication(), controller);
        item.setTitle(controller.getParam("title"));
        item.setDescription(controller.getParam("description"));
        item.setActionLabel(controller.getParam("actionLabel"));
        NativeAdManager.getInstance().putNativeData(controller.getId(), item);
        return item;
    }

    public AdController getAdById(int id) {
        return ads.get(id);
    }
}
