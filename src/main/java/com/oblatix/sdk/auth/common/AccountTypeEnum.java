/*
 * Lists account types; a constant's fields give the package, URI scheme and host used to open the
 * app, plus the minimum accepted version.
 */
package com.oblatix.sdk.auth.common;

public enum AccountTypeEnum {
    YING_SHI("com.videogo", "videogo", "ys7.com", 1, "5.4.0"),
    OBLATIX,
    IK_CONNECT;

    public String packageName;
    public String authScheme;
    public String authHost;
    public int versionCode;
    public String versionName;

    /**
     * OBLATIX and IK_CONNECT use this, so their fields stay null or zero.
     */
    AccountTypeEnum() {}

    AccountTypeEnum(String packageName, String scheme, String host, int versionCode, String versionName) {
        this.packageName = packageName;
        this.authScheme = scheme;
        this.authHost = host;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
