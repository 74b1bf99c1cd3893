package com.renbera.modules.factsfamily.api.model.lessonplans

/** Marks the end of a term's ranges: choosing it loads the next term. */
class NextLPDateRangeItem : LessonPlansDateRange() {
    override fun toString(): String = "Next Term"
}

/** Marks the start of a term's ranges: choosing it loads the previous term. */
class PrevLPDateRangeItem : LessonPlansDateRange() {
    override fun toString(): String = "Previous Term"
}
