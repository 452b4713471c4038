/*
 * Holds one app entry as three values (a display name, a package name and an int icon), filled
 * either by the three-argument constructor or by the setters.
 */
package com.solvenor.logomaker.otherapps;

public class OurApp {
    private String appName;
    private String appPackageName;
    private int appIcon;

    /**
     * Leaves every field at its default, so both names stay null and the icon stays 0 until the
     * setters run.
     */
    public OurApp() {
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public int getIcon() {
        return this.appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public OurApp(String appName, String packageName, int appIcon) {
        this.appName = appName;
        this.appPackageName = packageName;
        this.appIcon = appIcon;
    }
}
