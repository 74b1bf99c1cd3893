package com.renbera.modules.factsfamily.lessonplan

import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansDateRange

/** Orders ranges by start; a range without a start comes first. */
class LessonPlanDateRangeComparator : Comparator<LessonPlansDateRange> {
    override fun compare(a: LessonPlansDateRange, b: LessonPlansDateRange): Int = compareValues(a.start, b.start)
}
