/*
 * Gson model for one date range, holding homework details, note details and a no-data message. Its
 * toString prints the two dates only when both are set.
 */
package com.renbera.modules.factsfamily.api.model.homework

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

open class HomeworkDateRange {
    @SerializedName("dateRangeStart")
    var start: DateTime? = null

    @SerializedName("dateRangeEnd")
    var end: DateTime? = null

    @SerializedName("homeworkDetails")
    var homework: List<HomeworkDetail>? = null

    @SerializedName("notesDetails")
    var notes: List<NoteDetail>? = null

    @SerializedName("noDataMessage")
    var noDataMessage: String? = null

    companion object {
        /**
         * Month is unpadded and day is two digits, so month 3, day 5 prints as "3/05/" followed by
         * the year.
         */
        val dateFormat: DateTimeFormatter = DateTimeFormat.forPattern("M/dd/YYYY")
    }

    override fun toString(): String {
        var haveDates = true
        // return@forEach only skips to the next element, but any null still leaves haveDates
        // false.
        arrayOf(start, end).forEach { date ->
            if(date == null) {
                haveDates = false
                return@forEach
            }
        }
        // If either date is missing, this falls back to the default Object text.
        return if(haveDates) "${start?.toString(dateFormat)} - ${end?.toString(dateFormat)}" else super.toString()
    }
}
