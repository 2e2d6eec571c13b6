/*
 * Holds one meeting's data in a mutable class with no behaviour. Every property is a public var.
 * Text fields start null, flags start false, and numbers start at 0, except code. ZMMeetingList
 * collects these objects in its meetings list.
 */
package com.hikvision.cloudConference.bean

class ZMMeeting {


    var uuid: String? = null

    // 主持人ID
    var host_id: String? = null

    var isAudio_only = false // 是否仅语音（无视频/共享）


    var option_start_type: String? = null
    /**
     * This is a plain Int that defaults to 0, and nothing here limits its range.
     */
    var status: Int = 0

    var password: String? = null // 加入会议的密码

    var created_at: String? = null

    /**
     * The meeting number is kept as nullable text rather than as a number, so any code that needs
     * it as a number must parse it and handle null.
     */
    var id // 会议ID， 数字会议号
            : String? = null

    var start_url: String? = null

    var timezone: String? = null
    var start_time: String? = null
    /**
     * This defaults to 0, so an unset duration cannot be told apart from one that was set to 0.
     */
    var duration: Int = 0

    var isScreen_share: Boolean = false // 网络投屏

    var agenda: String? = null

    var isDisable_host_unmute_self_muted_attendee: Boolean = false // 是否只有主持人才能解除参会者的静音

    var isEnable_group_hd = false // 是否支持高清

    var isEnable_watermark = false // 水印

    var isDual_camera_support = false // 情景模式

    var isEnable_closed_caption = false // 演讲者授权给第三方语音转字符

    var isEnabled_join__meeting_enforce_login_same_account = false //登录加入会议，而且必须是同一个账号

    var isEnable_bo = false // 是否允许主题讨论

    var type_des: String? = null

    var isEnable_support_session = false // 是否支持会话


    var isEnable_enter_exit_chime_host_only = false // 入会提示是否仅人主持人

    /**
     * Unlike the other booleans, this flag and the next one have no is prefix, so Kotlin generates
     * getOption_...-style getters for them instead of keeping the property name.
     */
    var option_host_video = false // 主持人视频

    var option_participants_video = false // 参会者视频

    var option_audio: String? = null // 音频内容

    var isEnable_file_transfer = false // 是否支持文件传输

    var isAuto_recording = false


    var isUse_pac_1 = false // 是否使用个人会议号

    var isDisable_polling = false // 是否禁用投票

    var isSchedule_use_pmi = false // true-在定时会议上使用个人会议室

    var isEnable_camera_control = false //远程控制

    var isOption_jbh = false //虚拟前等候室

    var isDisable_remote_control = false // 是否禁用远程控制摄像头

    var isEnabled_join_meeting_enforce_login = false // 是否登录才能加入会议

    var isUse_pac_2 = false // 是否使用个人会议号

    var isNo_voip = false // 是否不支持VOIP

    var isDisable_local_recording = false // 是否禁用本地录制

    var h323_password: String? = null // H323号码密码

    var isEnable_cmr = false // 是否支持移动设备录制会议
    var isEnable_silentmode = false//入会静音

    var isDisable_recording = false //是否禁用录制

    var isNo_telephony = false // 是否不支持电话

    var topic: String? = null // 会议主题

    var isDisable_peer_to_peer = false //是否禁用点对点


    var isDisable_chat = false // 是否禁用聊天

    var isEnable_e2e = false // 是否支持端到端密码

    var isDisable_feedback = false // 是否禁用点击反馈

    var isEnable_pac = false // 是否启用个人会议号

    var isEnable_webinar_practice = false //网络研讨会预演

    var isDisable_private_chat = false // 是否禁用私人聊天

    var isAuto_savechat = false //自动保存会议聊天

    var isEnd_meeting_when_host_drop = false //主持人掉线会议自动结束

    var isEnable_cohost = false // 启用多主持人

    var isEnable_other_teleconf = false //允许使用其他年限会议室系统

    var isEnable_enter_exit_chime = false // 入会提示

    var isDisable_screen_share = false // 是否禁止屏幕共享

    var isEnable_automic_recording_cloud = false //自动开启云录制

    var isEnable_pstn_password_protection = false // 电话加入需要输入密码

    /**
     * This is separate from type_des and starts at 0 while type_des starts null, and nothing here
     * keeps the two consistent.
     */
    var type = 0

    var join_url: String? = null


    var msg: String? = null

    /**
     * This defaults to 100, not 0, so an instance whose code was never assigned still reads as
     * 100.
     */
    var code = 100


}
