/*
 * Two-method listener for a confirm or a cancel outcome.
 */
package callback

interface ActionCallback {
    fun onConfirm()
    fun onCancel()
}
