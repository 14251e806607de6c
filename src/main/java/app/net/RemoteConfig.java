package app.net;

import ad.sdk.core.manager.AppContext;
import app.launch.data.AppLauncher;

import android.app.Activity;

import java.util.ArrayList;

// The consent screen's settings and agreement pages, from the app's remote config
// (app.config.remote.RemoteConfig: a group for each company that runs the game, listing its user agreement,
// privacy policy and third-party list in that order); a page opens on the app's web screen.
public class RemoteConfig {
    public static RemoteConfig instance;
    public app.config.remote.RemoteConfig config;
    // Which of the consent screen's buttons ask a second time; -1 while no config gives it.
    public int resultCode = -1;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
            instance.config = app.config.remote.RemoteConfig.load(AppContext.getInstance().getContext());
        }
        return instance;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void openUserAgreement(Activity activity, int company) {
        openPage(activity, company, 0);
    }

    public void openPrivacyPolicy(Activity activity, int company) {
        openPage(activity, company, 1);
    }

    public void openThirdPartyList(Activity activity, int company) {
        openPage(activity, company, 2);
    }

    public void openPage(Activity activity, int company, int page) {
        if (config != null && company >= 0 && company < config.groups.size()) {
            ArrayList<app.config.remote.RemoteConfig.ConfigItem> pages = config.groups.get(company).getItems();
            if (page < pages.size()) {
                AppLauncher.getDefault().launch(activity, pages.get(page).url);
            }
        }
    }
}
