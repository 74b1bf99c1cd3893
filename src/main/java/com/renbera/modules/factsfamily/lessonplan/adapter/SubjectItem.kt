package com.renbera.modules.factsfamily.lessonplan.adapter

import com.renbera.helpers.ListItem

class SubjectItem(
    var subject: String,
) : ListItem {
    /**
     * Shares the header view type with date rows, so both bind through HeaderViewHolder.
     */
    override val itemType: Int
        get() = LessonPlanItemType.Header.ordinal
    override val data: Any?
        get() = TODO("Not yet implemented")
}
