// Stand-in for the meeting SDK's authentication listener: told the result of ZHUMUSdk.zmlogin (0 = success).
package com.suirui.zhumu;

public interface ZHUMUSdkAuthenticationListener {
    void onZhuMuSDKLoginResult(long errorCode);

    void onZhuMuSDKLogoutResult(long errorCode);
}
