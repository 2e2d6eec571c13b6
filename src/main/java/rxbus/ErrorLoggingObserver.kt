/*
 * Completable observer base that logs error messages; subclasses supply onComplete.
 */
package rxbus

import com.hikvision.mylog.ALog
import io.reactivex.observers.DisposableCompletableObserver

abstract class ErrorLoggingObserver : DisposableCompletableObserver() {
    override fun onError(e: Throwable) = ALog.e(e.message)
}
