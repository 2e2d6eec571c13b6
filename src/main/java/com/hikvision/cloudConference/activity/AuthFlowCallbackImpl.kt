package com.hikvision.cloudConference.activity

import privacy.PrivacyDialog

internal class AuthFlowCallbackImpl internal constructor() : PrivacyDialog.AgreeCallback {
    /**
     * Agreeing does nothing here, and no agreed flag is stored.
     */
    override fun onAgree() {}
}
