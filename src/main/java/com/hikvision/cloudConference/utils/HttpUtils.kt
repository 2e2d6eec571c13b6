/*
 * A thin wrapper hands GET and POST requests, together with their callback, to the xUtils HTTP
 * manager returned by x.http().
 */
package com.hikvision.cloudConference.utils

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

object HttpUtils {
    fun post(params: RequestParams, callback: Callback.CommonCallback<*>){
        x.http().post(params,callback)
    }
    fun get(params: RequestParams, callback: Callback.CommonCallback<*>){
        x.http().get(params,callback)
    }
}
