/*
 * Plain mutable holder for product and player settings: version code, product id and key, build
 * type, channel, user id and player level. Every field is public and also has a getter and setter,
 * so callers may use either. No value is checked, converted or given a default beyond Java's zero
 * and null.
 */
package app.analytics.model;

//产品信息管理
public class ConfigInfo {
    public int versionCode;
    public int productId;//产品id值
    public String appKey;//产品key
    public int buildType;
    public String channel;
    /**
     * Stays null until setUserId is called, and getUserId returns whatever was last stored, null
     * included.
     */
    public String userId;
    public int playerLevel;

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getBuildType() {
        return buildType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProductId() {
        return productId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel(){
        return channel;
    }

    public void setBuildType(int buildType) {
        this.buildType = buildType;
    }

    public void setPlayerLevel(int playerLevel) {
        this.playerLevel = playerLevel;
    }

    public int getPlayerLevel(){
        return playerLevel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
