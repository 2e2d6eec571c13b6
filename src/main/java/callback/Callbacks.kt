/*
 * Nests a marker, a coded-result listener and a registrar for it.
 */
package callback

interface Callbacks {
    interface Marker
    interface ResultCallback {
        fun onResult(code: Int, message: String)
    }
    interface CallbackRegistrar {
        fun register(callback: ResultCallback)
    }
}
