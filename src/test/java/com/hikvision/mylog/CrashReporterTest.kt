/*
 * Runs CrashReporter against a local FTP server started before each test. setUp points the
 * reporter at that server through system properties and installs a recording handler for the
 * reporter to chain to. crash() initialises the reporter and passes an exception to the default
 * handler. It then checks that the crash was not chained on, that the process was killed, and that
 * exactly one log file was written. Finally it polls the server until the full file is uploaded
 * and the client has disconnected, so the tests can compare contents and the device folder.
 */
package com.hikvision.mylog

import android.os.Build
import android.os.Process
import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.impl.DefaultFtpServer
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.nio.file.Files

/**
 * After init, an uncaught exception is written to the log folder and uploaded into the
 * device's folder under /App-Log on the FTP server (one on this machine, named by the setting).
 */
@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    private val ftpRoot = Files.createTempDirectory("ftp").toFile()
    private val logDir = File(Files.createTempDirectory("crash").toFile(), "logs")
    private lateinit var ftp: FtpServer
    /**
     * This is read when the test object is built, before setUp replaces it, so tearDown can
     * restore the original handler.
     */
    private val platformHandler = Thread.getDefaultUncaughtExceptionHandler()
    /** What reached the handler CrashReporter chains to (the platform's, which would end the app). */
    private val chained = mutableListOf<Throwable>()

    @Before
    fun setUp() {
        // Only App-Log exists at the start; the device folder must be created by the upload.
        File(ftpRoot, "App-Log").mkdirs()
        val factory = FtpServerFactory()
        // Port 0 lets the system choose a free port, which is read back from the listener after
        // start.
        factory.addListener("default", ListenerFactory().apply { port = 0 }.createListener())
        factory.userManager.save(BaseUser().apply {
            name = "FTP_USER_PLACEHOLDER"; password = "FTP_PASSWORD_PLACEHOLDER"
            homeDirectory = ftpRoot.path; authorities = listOf(WritePermission())
        })
        ftp = factory.createServer().apply { start() }
        // The reporter finds its server through these two properties; tearDown clears them.
        System.setProperty("crashreporter.ftp.host", "127.0.0.1")
        System.setProperty("crashreporter.ftp.port", factory.listeners["default"]!!.port.toString())
        // Installed before init, so this recorder is the handler the reporter chains to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> chained += e }
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(platformHandler)
        System.clearProperty("crashreporter.ftp.host")
        System.clearProperty("crashreporter.ftp.port")
        ftp.stop()
    }

    private fun crash(): Pair<File, File> {
        // logDir starts missing and empty, and "tv-box" names the device folder on the server.
        CrashReporter.getInstance().init(RuntimeEnvironment.getApplication(), logDir.path, "tv-box")
        val crash = IllegalStateException("meeting service lost")
        // The handler is called directly on this thread, so no real thread dies.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        // Handled: it waited for the upload and ended the process itself.
        assertEquals(listOf<Throwable>() to true, chained to ShadowProcess.wasKilled(Process.myPid()))
        // single() fails unless exactly one log was written.
        val log = logDir.listFiles()!!.single()
        val uploaded = File(ftpRoot, "App-Log/tv-box/${log.name}")
        val end = System.currentTimeMillis() + 10000
        // Until the upload is done and the client has left.
        while (!(uploaded.exists() && uploaded.length() == log.length() &&
                (ftp as DefaultFtpServer).serverContext.ftpStatistics.currentConnectionNumber == 0)) {
            if (System.currentTimeMillis() > end) fail("the log was not uploaded")
            // Polling for up to 10 s keeps a slow upload from failing the test, and a missing one
            // ends it.
            Thread.sleep(50)
        }
        return log to uploaded
    }

    @Test
    fun crashIsLoggedWithDeviceInfoAndStackTraceAndUploadedIntoANewFolder() {
        val (log, uploaded) = crash()
        // The name is CRS_, eight digits, an underscore, six digits and .txt.
        assertTrue(log.name.matches(Regex("CRS_\\d{8}_\\d{6}\\.txt")))
        val text = log.readText()
        assertTrue(text, text.contains("[MODEL, ${Build.MODEL}]"))
        assertTrue(text, text.contains("[versionName, "))
        assertTrue(text, text.contains("java.lang.IllegalStateException: meeting service lost\n\tat "))
        // The uploaded copy must match the local log exactly.
        assertEquals(text, uploaded.readText())
    }

    @Test
    fun laterCrashesGoIntoTheDevicesExistingFolder() {
        File(ftpRoot, "App-Log/tv-box/older.txt").apply { parentFile!!.mkdirs(); writeText("older") }
        crash()
        // Two entries, the older file and the new log, show the existing folder was reused, not
        // replaced.
        assertEquals(2, File(ftpRoot, "App-Log/tv-box").list()!!.size)
    }
}
