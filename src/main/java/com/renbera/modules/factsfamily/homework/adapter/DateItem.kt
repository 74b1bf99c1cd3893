package com.renbera.modules.factsfamily.homework.adapter

import com.renbera.helpers.ListItem
import org.joda.time.DateTime

/** A day's header row: the weekday over the date. */
class DateItem(val date: DateTime) : ListItem {
    fun dayOfWeek(): String = date.toString("EEEE")

    fun formattedDate(): String = date.toString("MMMM d, yyyy")

    override fun getItemType() = HomeworkItemType.Header.ordinal

    override fun getData(): Any = date
}
