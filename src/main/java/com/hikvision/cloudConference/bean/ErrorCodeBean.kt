package com.hikvision.cloudConference.bean

/**
 * Posted on RxBus when something fails; code is one of AppConstants.ERRORS.
 */
class ErrorCodeBean(var code: Int)
