/*
 * Formats log messages and writes them with android.util.Log, gated by switches kept in private
 * fields of this singleton. Config setters write straight into those fields and return the Config,
 * so calls chain. init always hands back the same shared Config, so a setting applies to every
 * later call wherever it was made. Every public method funnels into print, which checks the
 * switches and level, can prefix call-site lines, joins the contents with spaces and can wrap the
 * result in a border.
 */
package com.hikvision.mylog

import android.content.Context
import android.util.Log

/**
 * 日志：经android.util.Log输出，受init返回的Config中的开关控制。
 * 写文件的设置只保存，不写文件。
 */
object ALog {
    private val config = Config()

    fun init(context: Context): Config {
        return config
    }

    fun d(vararg contents: Any?) = print(Log.DEBUG, null, contents)

    fun e(vararg contents: Any?) = print(Log.ERROR, null, contents)

    /** 业务流程日志 */
    fun i(vararg contents: Any?) = print(Log.INFO, null, contents)

    /**
     * Sends one message at INFO under the given tag, where d, e and i pass no tag and fall back to
     * globalTag.
     */
    fun log(tag: String, msg: Any?) = print(Log.INFO, tag, arrayOf(msg))

    private fun print(level: Int, tag: String?, contents: Array<out Any?>) {
        // Any switch turned off, or a level below consoleFilter, drops the message. With the
        // default VERBOSE (2), a DEBUG (3) call passes; after setConsoleFilter(Log.WARN) d and i
        // are dropped and e still prints.
        if (!logSwitch || !consoleSwitch || level < consoleFilter) {
            return
        }
        val body = StringBuilder()
        if (logHeadSwitch) {
            // Frames past ALog's own: the caller and then stackDeep - 1 more.
            val frames = Throwable().stackTrace.filter { it.className != ALog::class.java.name }
            // take stops early when the stack is shorter than stackDeep, and with stackDeep 0 no
            // head lines are added at all.
            for (frame in frames.take(stackDeep)) {
                body.append(Thread.currentThread().name).append(", ").append(frame.toString()).append('\n')
            }
        }
        // Each argument goes through toString, so d("a", 1, null) gives the text "a 1 null".
        body.append(contents.joinToString(" ") { it.toString() })
        val msg = if (borderSwitch) {
            // lines() splits the head lines and the content at every line break so each gets the
            // prefix; a body "x\ny" becomes the border, "│ x", "│ y" and the border again.
            BORDER + "\n" + body.lines().joinToString("\n") { "│ $it" } + "\n" + BORDER
        } else {
            body.toString()
        }
        // Log.println takes the numeric level directly, so the level passed by d, e, i or log is
        // what the console shows.
        Log.println(level, tag ?: globalTag, msg)
    }

    private const val BORDER = "────────────────────────────────────────"

    // 开关，由Config设置
    private var logSwitch = true
    private var consoleSwitch = true
    private var globalTag = "ALog"
    private var logHeadSwitch = true
    private var log2FileSwitch = false
    private var dir: String? = null
    private var filePrefix = ""
    private var logFile: String? = null
    private var borderSwitch = false
    private var consoleFilter = Log.VERBOSE
    private var fileFilter = Log.VERBOSE
    private var stackDeep = 1

    /**
     * Holds no state of its own; each setter assigns the matching ALog field at once and returns
     * this same Config.
     */
    class Config {
        fun setLogSwitch(logSwitch: Boolean) = apply { ALog.logSwitch = logSwitch }

        fun setConsoleSwitch(consoleSwitch: Boolean) = apply { ALog.consoleSwitch = consoleSwitch }

        fun setGlobalTag(tag: String) = apply { globalTag = tag }

        fun setLogHeadSwitch(logHeadSwitch: Boolean) = apply { ALog.logHeadSwitch = logHeadSwitch }

        fun setLog2FileSwitch(log2FileSwitch: Boolean) = apply { ALog.log2FileSwitch = log2FileSwitch }

        fun setDir(dir: String) = apply { ALog.dir = dir }

        fun setFilePrefix(filePrefix: String) = apply { ALog.filePrefix = filePrefix }

        fun setBorderSwitch(borderSwitch: Boolean) = apply { ALog.borderSwitch = borderSwitch }

        /** 输出到控制台的最低级别，取android.util.Log的级别(2 VERBOSE ... 6 ERROR) */
        fun setConsoleFilter(level: Int) = apply { consoleFilter = level }

        fun setFileFilter(level: Int) = apply { fileFilter = level }

        fun setStackDeep(stackDeep: Int) = apply { ALog.stackDeep = stackDeep }

        /** 日志文件：目录和文件名 */
        fun setLogFile(dir: String, name: String) = apply { logFile = dir + java.io.File.separator + name }
    }
}
