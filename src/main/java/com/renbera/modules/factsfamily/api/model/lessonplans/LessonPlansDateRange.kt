/*
 * Holds one date window of lesson plans read by Gson from JSON: start and end dates, a no-data
 * message and the plan details.
 */
package com.renbera.modules.factsfamily.api.model.lessonplans

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

open class LessonPlansDateRange {
	@SerializedName("dateRangeStart")
	var start: DateTime? = null

	@SerializedName("dateRangeEnd")
	var end: DateTime? = null

	@SerializedName("noDataMessage")
	var noDataMessage: String? = null

	@SerializedName("lessonPlanDetails")
	var lessonPlans: List<LessonPlansDetail>? = null

	/**
	 * Gives "start - end" in the shared pattern only when both dates are set; otherwise it falls
	 * back to Object's default text.
	 */
	override fun toString(): String {
		if (listOf(start, end).filterNotNull().size == 2) {
			return "${start?.toString(dateFormat)} - ${end?.toString(dateFormat)}"
		}
		return super.toString()
	}

	companion object {
		val dateFormat: DateTimeFormatter = DateTimeFormat.forPattern("M/dd/YYYY")
	}
}
