/*
 * Gson-mapped class id and name, defaulting to -1 and empty; toString returns only the name.
 */
package com.renbera.modules.factsfamily.api.model

import com.google.gson.annotations.SerializedName

class ClassDetail {
    @SerializedName("classId")
    var classId: Int = -1

    @SerializedName("className")
    var className: String = ""

    override fun toString(): String {
        return className
    }
}
