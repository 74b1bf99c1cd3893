package com.renbera.modules.factsfamily.lessonplan.adapter

/**
 * Lesson plan row kinds, in the same order as the homework ones.
 */
enum class LessonPlanItemType {
    LessonPlan,
    Header
}
