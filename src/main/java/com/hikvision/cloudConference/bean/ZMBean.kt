/*
 * Maps a user to the xUtils table zm_user, keyed by email, which is declared NOT NULL. Only zcode,
 * userName, mobile, password, pmi and email carry Column annotations, so the other fields exist
 * only in memory. toString lists every field except password.
 */
package com.hikvision.cloudConference.bean

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "zm_user")
class ZMBean {
    @Column(name = "zcode")
    var zcode: String? = null

    @Column(name = "userName")
    var userName: String? = null

    @Column(name = "mobile")
    var mobile:String?  = null
    var token: String? = null


    /**
     * String concatenation prints a null field as the text null.
     */
    override fun toString(): String {
        return "ZMBean(zcode=" + zcode + ", userName=" + userName + ", mobile=" + mobile + ", token=" + token +
                ", id=" + id + ", usertype=" + usertype + ", createby=" + createby + ", createtime=" + createtime +
                ", pmi=" + pmi + ", role=" + role + ", email=" + email + ", isowner=" + isowner +
                ", accounttype=" + accounttype + ", zhumuToken=" + zhumuToken + ")"
    }

    @Column(name = "password")
    var password: String? = null

    @Column(name = "pmi")
    var pmi: String? = null
    var id: String? = null
    var usertype: String? = null
    var createby: String? = null
    var createtime: String? = null

    //角色
    var role: String? = null
    @Column(name = "email", isId = true, property = "NOT NULL")
    var email: String? = null
    var isowner: String? = null
    var accounttype: String? = null
    var zhumuToken:String? = null
}
