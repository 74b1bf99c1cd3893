/*
 * Header row naming one subject, reported to the adapter as the Header view type.
 */
package com.renbera.modules.factsfamily.lessonplan.adapter

import com.renbera.helpers.ListItem

class SubjectItem(
    var subject: String,
) : ListItem {
    override fun getItemType(): Int = LessonPlanItemType.Header.ordinal

    override fun getData(): Any? = TODO("Not yet implemented")
}
