/*
 * Keeps one process-wide copy of the current ZMBean, taken from ZMBean events that arrive through
 * SubscriptionManager and written to the app database on every change. The getters return an empty
 * string until the first bean is received.
 */
package meetings

import com.hikvision.cloudConference.App
import com.hikvision.cloudConference.bean.ZMBean
import com.hikvision.mylog.ALog
import org.xutils.ex.DbException
import rxbus.SubscriptionManager

class CurrentUser private constructor() {
    private var user: ZMBean? = null

    init {
        // Registered when InstanceHolder first builds the instance; the bus relay keeps no
        // history, so beans posted before that are never delivered here.
        SubscriptionManager.getInstance()
            .subscribe(ZMBean::class.java) { bean -> saveUser(bean) }
    }

    private fun saveUser(bean: ZMBean) {
        user = bean
        ALog.i("user change the user : \n$bean")
        try {
            // If replace throws, the in-memory user is already updated while the stored copy keeps
            // its old value.
            App.getDb().replace(bean)
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }

    fun getUserName(): String {
        return user?.userName ?: ""
    }

    fun getZcode(): String {
        return user?.zcode ?: ""
    }

    fun getPmi(): String {
        return user?.pmi ?: ""
    }

    fun setUserName(newName: String) {
        // Does nothing until a bean has been received.
        user?.let {
            it.userName = newName
            saveUser(it)
        }
    }

    companion object {
        fun getInstance() = InstanceHolder.instance
    }

    private object InstanceHolder {
        var instance: CurrentUser = CurrentUser()
    }
}
