/*
 * Gson model of a homework reply: the date ranges, the next and previous term IDs, and the
 * classes, each null when the API omits it.
 */
package com.renbera.modules.factsfamily.api.model.homework

import com.google.gson.annotations.SerializedName
import com.renbera.modules.factsfamily.api.model.ClassDetail

class HomeworkResponse {
    @SerializedName("homeworkDateRange")
    var homeworkDateRange: MutableList<HomeworkDateRange>? = null

    @SerializedName("nextTermId")
    var nextTermId: Int? = null

    @SerializedName("previousTermId")
    var previousTermId: Int? = null

    @SerializedName("classes")
    var classes: List<ClassDetail>? = null
}
