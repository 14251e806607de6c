package ads.manager;

// An ad request as the ad-network adapters (BaseAdAdapter) take it; AdController is one.
public interface AdLoader {
    String getAdTypeName();

    String getLoaderName();

    int getRequestId();

    void onAdError(String code, String message);
}
