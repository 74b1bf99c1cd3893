/*
 * Gson model for one homework entry that also serves as a Homework-type list item. A Gson round
 * trip makes independent copies, letting one entry appear under its assigned date and under its
 * due date. Each copy gets its own displayDate.
 */
package com.renbera.modules.factsfamily.api.model.homework

import com.renbera.helpers.DateTimeAdapter
import com.renbera.helpers.ListItem
import com.renbera.modules.factsfamily.homework.adapter.HomeworkItemType
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

class HomeworkDetail : ListItem {
    @SerializedName("title")
    var title:String? = null

    @SerializedName("subject")
    var subject: String = ""

    @SerializedName("description")
    var description:String = ""

    @SerializedName("dateAssigned")
    var dateAssigned: DateTime? = null

    @SerializedName("dateDue")
    var dateDue: DateTime? = null

    @SerializedName("classId")
    var classId: Int = -1

    /**
     * Transient fields are skipped by Gson, so copies restart with displayDate set to now and both
     * flags false.
     */
    @Transient
    var displayDate: DateTime = DateTime.now()

    @Transient
    var due: Boolean = false

    @Transient
    var assigned:Boolean = false

    override fun getItemType(): Int {
        return HomeworkItemType.Homework.ordinal
    }
    override fun getData(): Any {
        return this
    }

    fun withAssignedDate(): HomeworkDetail {
        val assignedCopy = deepCopy()
        // Throws NullPointerException when dateAssigned is null, so call this only for entries
        // that have it.
        assignedCopy.displayDate = dateAssigned!!
        return assignedCopy
    }
    fun withDueDate(): HomeworkDetail {
        val dueCopy = deepCopy()
        // Same precondition applies here: dateDue must be non-null.
        dueCopy.displayDate = dateDue!!
        return dueCopy
    }
    private fun deepCopy(): HomeworkDetail {
        // DateTimeAdapter carries the DateTime fields through the round trip; setDateFormat
        // applies only to java.util.Date values.
        val gson = GsonBuilder().registerTypeAdapter(DateTime::class.java, DateTimeAdapter())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ").create()
        val json = gson.toJson(this)
        return gson.fromJson(json, HomeworkDetail::class.java)
    }
}
