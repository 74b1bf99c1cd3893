package com.renbera.modules.factsfamily.api.model.homework

/** Marks the end of a term's ranges: choosing it loads the next term. */
class NextDateRangeItem : HomeworkDateRange() {
    override fun toString(): String = "Next Term"
}

/** Marks the start of a term's ranges: choosing it loads the previous term. */
class PrevDateRangeItem : HomeworkDateRange() {
    override fun toString(): String = "Previous Term"
}
