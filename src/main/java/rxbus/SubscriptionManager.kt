/*
 * Subscribes handlers to RxBus event types, delivering on the main thread, and keeps every
 * resulting disposable in one shared CompositeDisposable.
 */
package rxbus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SubscriptionManager private constructor() {
    private val disposables = CompositeDisposable()
    fun <T> subscribe(tClass: Class<T>, onNex: Consumer<in T>) {
        val disposable = RxBus.getInstance()?.ofType(tClass)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(onNex)
        disposable?.let {
            disposables.add(it)
        }
    }

    /**
     * clear ends current subscriptions but still accepts new ones; after dispose, any later
     * subscription is disposed as soon as it is added.
     */
    fun clear() = disposables.clear()

    fun dispose() = disposables.dispose()

    companion object {
        fun getInstance() = InstanceHolder.instance
    }

    private object InstanceHolder {
        var instance: SubscriptionManager = SubscriptionManager()
    }
}
