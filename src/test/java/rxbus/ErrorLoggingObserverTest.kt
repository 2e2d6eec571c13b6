/*
 * Checks that ErrorLoggingObserver writes an error to the log instead of throwing it. The app's
 * logger is switched on only for the subscription, so Robolectric's captured log can be searched
 * for the message.
 */
package rxbus

import android.util.Log
import com.hikvision.mylog.ALog
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.IOException

/** An error that reaches ErrorLoggingObserver is logged, not thrown. */
@RunWith(RobolectricTestRunner::class)
class ErrorLoggingObserverTest {

    @Test
    fun errorIsLoggedAndNotThrown() {
        // The app's logger is off (APP.initLogger); on here so the log can be read.
        ALog.init(RuntimeEnvironment.getApplication()).setLogSwitch(true).setConsoleSwitch(true)
        var completed = 0
        // finally switches the logger back off even if subscribe throws, so other tests see the
        // app's setting.
        try {
            // The error reaches the observer during subscribe, so the log is written before this
            // block ends.
            Completable.error(IOException("server unreachable"))
                .subscribe(object : ErrorLoggingObserver() { override fun onComplete() { completed++ } })
        } finally {
            ALog.init(RuntimeEnvironment.getApplication()).setLogSwitch(false).setConsoleSwitch(false)
        }
        // An error ends the stream, so onComplete never runs.
        assertEquals(0, completed)
        // ShadowLog captures android.util.Log calls; one entry at error level must carry the
        // message.
        assertTrue(ShadowLog.getLogs().any { it.type == Log.ERROR && it.msg.contains("server unreachable") })
    }
}
