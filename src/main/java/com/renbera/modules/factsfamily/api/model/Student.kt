/*
 * Gson model of one student; toString gives the name, so list widgets show it.
 */
package com.renbera.modules.factsfamily.api.model

import com.google.gson.annotations.SerializedName

class Student {
    @SerializedName("studentId")
    var studentId: String = ""

    @SerializedName("name")
    var name: String = ""

    override fun toString(): String = name
}
