package com.hikvision.cloudConference.activity

import privacy.PrivacyDialog

internal class AuthFlowCallbackImpl internal constructor() : PrivacyDialog.AgreeCallback {
    /**
     * Agreeing does nothing more here: PrivacyDialog has already stored the agreed flag.
     */
    override fun onAgree() {}
}
