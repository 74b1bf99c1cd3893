/*
 * Gson model of one school with its students, as FactsApi's student call returns it.
 */
package com.renbera.modules.factsfamily.api.model

import com.google.gson.annotations.SerializedName

class School {
    /**
     * Defaults to an empty string rather than null; StudentViewModel keys its school map by this
     * field.
     */
    @SerializedName("schoolCode")
    var schoolCode: String = ""

    @SerializedName("schoolName")
    var schoolName: String? = null

    /**
     * Null when the API omits it.
     */
    @SerializedName("pwDefaultYearId")
    var pwDefaultYearId: Int? = null

    @SerializedName("pwDefaultTermId")
    var pwDefaultTermId: Int? = null

    /** The family's students at this school. */
    @SerializedName("students")
    var students: List<Student>? = null

    /** Shown by the school spinner. */
    override fun toString(): String = schoolName ?: schoolCode
}
