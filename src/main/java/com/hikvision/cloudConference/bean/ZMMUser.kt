/*
 * Holds a user record whose type, role, account type and owner flag are Ints, zcode is a Long and
 * mobile is untyped.
 */
package com.hikvision.cloudConference.bean

class ZMMUser {
    var code = 0
    var det: String? = null
    var token: String? = null
    var id: String? = null
    var usertype = 0

    //创建者
    var createby: String? = null
    var createtime: String? = null

    //角色
    var role = 0
    var accounttype = 0
    var email: String? = null
    var isowner = 0
    var mobile:Any? = null
    var username: String? = null
    var zcode:Long = 0
    var pmi:String? = null
}
