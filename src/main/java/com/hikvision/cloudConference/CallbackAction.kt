/*
 * Wraps a Kotlin lambda as an RxJava Action that invokes it in run().
 */
package com.hikvision.cloudConference

import io.reactivex.functions.Action

internal class CallbackAction(private val callback: () -> Unit) :Action{
    override fun run() {
        callback.invoke()
    }
}
