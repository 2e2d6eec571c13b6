/*
 * Process-wide event bus: post pushes any object into a PublishRelay, and ofType gives subscribers
 * only the events of one class. Nothing is buffered, so a subscriber sees only events posted after
 * it subscribed.
 */
package rxbus

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable

class RxBus private constructor() {
    /**
     * toSerialized lets post be called from several threads at once.
     */
    private val relay: Relay<Any> = PublishRelay.create<Any>().toSerialized()
    fun post(obj: Any) {
        relay.accept(obj)
    }

    fun <T> ofType(tClass: Class<T>): Observable<T> {
        return relay.ofType(tClass)
    }

    fun asObservable(): Observable<Any> {
        return relay
    }

    fun hasSubscribers(): Boolean {
        return relay.hasObservers()
    }

    companion object {
        // 静态内部类实现
        fun getInstance(): RxBus? {
            // InstanceHolder already creates the bus lazily; this check only caches it in the
            // volatile field.
            if (instance == null) {
                synchronized(RxBus::class.java) {
                    if (instance == null) {
                        instance = InstanceHolder.instance
                    }
                }
            }
            return instance
        }

        @Volatile
        private var instance: RxBus? = null
    }

    private object InstanceHolder {
        /**
         * 使用静态内部类实现单例 避免并发问题
         */
        val instance = RxBus()
    }
}
