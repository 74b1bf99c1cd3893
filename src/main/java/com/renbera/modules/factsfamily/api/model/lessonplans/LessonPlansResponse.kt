/*
 * Gson model of a lesson-plan reply: the date ranges, the next and previous term IDs, and the
 * classes, each null when absent.
 */
package com.renbera.modules.factsfamily.api.model.lessonplans

import com.google.gson.annotations.SerializedName
import com.renbera.modules.factsfamily.api.model.ClassDetail

class LessonPlansResponse {
    @SerializedName("lessonPlansDateRange")
    var lessonPlansDateRange: MutableList<LessonPlansDateRange>? = null

    @SerializedName("nextTermId")
    var nextTermId: Int? = null

    @SerializedName("previousTermId")
    var previousTermId: Int? = null

    @SerializedName("classes")
    var classes: List<ClassDetail>? = null
}
