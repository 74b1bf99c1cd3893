/*
 * Gson model of one lesson plan, which is also a list row whose data is the plan itself.
 */
package com.renbera.modules.factsfamily.api.model.lessonplans

import com.google.gson.annotations.SerializedName
import com.renbera.helpers.ListItem
import com.renbera.modules.factsfamily.lessonplan.adapter.LessonPlanItemType
import org.joda.time.DateTime

class LessonPlansDetail : ListItem {
    @SerializedName("courseTitle")
    var courseTitle: String? = null

    /**
     * Parsed by the DateTimeAdapter that AppModule registers.
     */
    @SerializedName("planDate")
    var planDate: DateTime? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("documents")
    var documents: List<Document>? = null

    /**
     * Stays -1 when the API omits classId.
     */
    @SerializedName("classId")
    var classId: Int = -1

    /**
     * Uses the ordinal of LessonPlanItemType.LessonPlan, so reordering that enum changes this view
     * type.
     */
    override fun getItemType(): Int = LessonPlanItemType.LessonPlan.ordinal

    override fun getData(): Any = this

    class Document {
        @SerializedName("fileName")
        var fileName: String? = null

        @SerializedName("fileLink")
        var fileLink: String? = null
    }
}
