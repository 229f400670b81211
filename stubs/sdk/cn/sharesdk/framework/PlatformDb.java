// Stand-in for ShareSDK (no sharing service here): the stored authorisation of a platform, empty since none can be had.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
