// Stand-in for the meeting SDK's init listener: told the result of ZHUMUSdk.initSDK (0 = success).
package com.suirui.zhumu;

public interface ZHUMUSdkInitializeListener {
    void onZHUMUSdkInitializeResult(int errorCode, int internalErrorCode);
}
