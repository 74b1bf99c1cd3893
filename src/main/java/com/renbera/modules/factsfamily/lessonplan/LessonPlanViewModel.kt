/*
 * Keeps a student's lesson plans and the date range being shown. Loads are handed to
 * LessonPlansForStudentFetcher inside viewModelScope. The range list may begin with a
 * PrevLPDateRangeItem and end with a NextLPDateRangeItem that stand for the neighbouring terms.
 * The click handlers and setDateRangeSelection move currentRangeIndex and currentRange within the
 * real ranges. Beyond either end, they instead reload with the term id from the last response and
 * set nextWasClicked or prevWasClicked.
 */
package com.renbera.modules.factsfamily.lessonplan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renbera.general.appsetup.AppSetupManager
import com.renbera.modules.chat.ChatManager
import com.renbera.modules.factsfamily.StudentViewModel
import com.renbera.modules.factsfamily.api.FactsApiService
import com.renbera.modules.factsfamily.api.LessonPlansApiService
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansDateRange
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansResponse
import com.renbera.modules.factsfamily.api.model.lessonplans.NextLPDateRangeItem
import com.renbera.modules.factsfamily.api.model.lessonplans.PrevLPDateRangeItem
import javax.inject.Inject
import kotlinx.coroutines.launch

/** A student's lesson plans by date range, with the same range and term rules as homework. */
class LessonPlanViewModel @Inject constructor(
    internal val lessonPlansApiService: LessonPlansApiService,
    apiService: FactsApiService,
    appSetupManager: AppSetupManager,
    chatManager: ChatManager
) : StudentViewModel(apiService, appSetupManager, chatManager) {

    /**
     * Set to true just before a neighbouring term is requested; this class never sets them back to
     * false.
     */
    var nextWasClicked: Boolean = false
    var prevWasClicked: Boolean = false

    var loadingItem = MutableLiveData(false)

    var lessonPlans = MutableLiveData<LessonPlansResponse>()

    var currentRange = MutableLiveData<LessonPlansDateRange>()

    var currentRangeIndex = MutableLiveData<Int>()

    /**
     * Starts as an empty list rather than null.
     */
    var dateRangeList = MutableLiveData<MutableList<LessonPlansDateRange>>(ArrayList())

    var filterClassId = -1

    var lessonPlansError = MutableLiveData(false)

    var lessonPlansEnabled = MutableLiveData(true)

    var accountPastDue = MutableLiveData(false)

    fun getLessonPlansForStudent(studentId: String, schoolYearId: Int, termId: Int, schoolCode: String) {
        // Each call launches its own coroutine, so term changes asked for in quick succession run
        // side by side.
        viewModelScope.launch {
            LessonPlansForStudentFetcher(this@LessonPlanViewModel, studentId, schoolYearId, termId, schoolCode).fetch()
        }
    }

    /** The last real range holding now, else the first real range. */
    fun getDefaultRange(dateRanges: List<LessonPlansDateRange>): Int {
        // Starts at the first real range, which is index 1 when a previous-term marker sits at 0.
        // The list must not be empty. Each later real range spanning now overwrites the choice, so
        // the last match wins. Example: Prev, past, current, future, Next gives 2, and Prev, past,
        // future gives 1.
        var defaultRange = if (dateRanges[0] is PrevLPDateRangeItem) 1 else 0
        dateRanges.forEachIndexed { index, range ->
            val start = range.start
            val end = range.end
            // Now counts as inside a range when it is not before the start and not after the end.
            // A range missing either end never matches.
            if (range !is NextLPDateRangeItem && range !is PrevLPDateRangeItem && start != null && end != null &&
                !start.isAfterNow && !end.isBeforeNow) {
                defaultRange = index
            }
        }
        return defaultRange
    }

    fun onNextClicked() {
        val list = dateRangeList.value!!
        // The last selectable index skips a trailing next-term marker. Example: five items ending
        // in a marker give 3, and a click at 3 loads the next term instead of selecting the
        // marker.
        val lastRange = if (list.last() is NextLPDateRangeItem) list.lastIndex - 1 else list.lastIndex
        if (currentRangeIndex.value!! >= lastRange) {
            // At the end, with no next term id in the response, the click does nothing.
            if (lessonPlans.value?.nextTermId != null) {
                nextWasClicked = true
                getNextTerm()
            }
        } else {
            setDateRangeSelection(currentRangeIndex.value!! + 1)
        }
    }

    fun onPreviousClicked() {
        // Skips a leading previous-term marker in the same way; at or before it, the click loads
        // the previous term if the response names one and otherwise does nothing.
        val firstRange = if (dateRangeList.value!![0] is PrevLPDateRangeItem) 1 else 0
        if (currentRangeIndex.value!! <= firstRange) {
            if (lessonPlans.value?.previousTermId != null) {
                prevWasClicked = true
                getPreviousTerm()
            }
        } else {
            setDateRangeSelection(currentRangeIndex.value!! - 1)
        }
    }

    private fun getNextTerm() = getTerm(lessonPlans.value?.nextTermId!!)

    private fun getPreviousTerm() = getTerm(lessonPlans.value?.previousTermId!!)

    private fun getTerm(termId: Int) {
        // Keeps the selected student and the school's default year and changes only the term;
        // selectedSchool and its pwDefaultYearId must already be set.
        val school = selectedSchool.value!!
        getLessonPlansForStudent(selectedStudent.value?.studentId.toString(), school.pwDefaultYearId!!, termId, school.schoolCode)
    }

    /** Picking a marker row loads the neighbouring term instead of selecting that row. */
    fun setDateRangeSelection(position: Int) {
        // A null list falls through to else, which stores the position together with a null range.
        when (dateRangeList.value?.get(position)) {
            is PrevLPDateRangeItem -> {
                prevWasClicked = true
                getPreviousTerm()
            }
            is NextLPDateRangeItem -> {
                nextWasClicked = true
                getNextTerm()
            }
            else -> {
                currentRangeIndex.value = position
                currentRange.value = dateRangeList.value?.get(position)
            }
        }
    }

    fun hasNextTerm(): Boolean {
        val list = dateRangeList.value ?: return false
        // True while a later item exists in the list, where a trailing marker also counts, or
        // while the response names a next term.
        return currentRangeIndex.value!! < list.lastIndex || lessonPlans.value?.nextTermId != null
    }

    fun hasPreviousTerm(): Boolean {
        dateRangeList.value ?: return false
        // Any index above 0 counts, so with a marker at 0 every real range reports a previous one.
        return currentRangeIndex.value!! > 0 || lessonPlans.value?.previousTermId != null
    }
}
