/*
 * Loads one term of a student's homework and lets the screen step through that term's date ranges,
 * crossing into the previous or next term at either end. getHomeworkForStudent fetches through
 * HomeworkApiService and sorts the ranges by start. It wraps them with PrevDateRangeItem and
 * NextDateRangeItem markers when adjacent terms exist, then publishes the list, the selected range
 * and its index as LiveData. onNextClicked, onPreviousClicked and setDateRangeSelection move
 * within the list or, at an edge, set a private flag and fetch the adjacent term. That flag tells
 * the next successful load whether to land on the last or the first real range.
 */
package com.renbera.modules.factsfamily.homework

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.renbera.general.api.Status
import com.renbera.general.appsetup.AppSetupManager
import com.renbera.helpers.ListItem
import com.renbera.modules.chat.ChatManager
import com.renbera.modules.factsfamily.StudentViewModel
import com.renbera.modules.factsfamily.api.FactsApiService
import com.renbera.modules.factsfamily.api.HomeworkApiService
import com.renbera.modules.factsfamily.api.model.homework.HomeworkDateRange
import com.renbera.modules.factsfamily.api.model.homework.HomeworkResponse
import com.renbera.modules.factsfamily.api.model.homework.NextDateRangeItem
import com.renbera.modules.factsfamily.api.model.homework.PrevDateRangeItem

import javax.inject.Inject

import kotlinx.coroutines.launch

class HomeworkViewModel @Inject constructor(
    internal val homeworkApiService: HomeworkApiService,
    apiService: FactsApiService,
    appSetupManager: AppSetupManager,
    chatManager: ChatManager
) : StudentViewModel(apiService, appSetupManager, chatManager) {

    enum class SortBy {
        Date,
        Subject
    }

    /**
     * Set just before a term change is requested and read by the next answer to choose the landing
     * range; both flags are cleared after every success or error.
     */
    private var nextWasClicked: Boolean = false
    private var prevWasClicked: Boolean = false

    var homework = MutableLiveData<HomeworkResponse>()

    var currentRange = MutableLiveData<HomeworkDateRange>()

    var currentRangeIndex = MutableLiveData<Int>()

    var sortBy = MutableLiveData(SortBy.Date)

    var dateRangeList = MutableLiveData<MutableList<HomeworkDateRange>>(ArrayList())

    var homeworkItems = ArrayList<ListItem>()

    var filterClassId = -1

    var homeworkError = MutableLiveData(false)

    var homeworkEnabled = MutableLiveData(true)

    var accountPastDue = MutableLiveData(false)

    /**
     * Runs in viewModelScope, so the LiveData change after this call returns. A null result from
     * the service changes nothing, and statuses other than SUCCESS and ERROR are ignored.
     */
    fun getHomeworkForStudent(studentId: String, schoolYearId: Int, termId: Int, schoolCode: String) = viewModelScope.launch {
        homeworkApiService.getHomeworkForStudent(studentId, schoolYearId, termId, schoolCode)?.let {
            when (it.status) {
                Status.SUCCESS -> {

                    val newDateRanges = arrayListOf<HomeworkDateRange>()

                    homeworkError.value = false
                    homeworkEnabled.value = true
                    accountPastDue.value = false

                    // The old list is cleared in place before the new one is assigned, so
                    // observers holding the old list see it emptied.
                    dateRangeList.value?.clear()

                    val response = it.data
                    if (response?.homeworkDateRange != null) {
                        // An empty range list publishes null homework and leaves the cleared date
                        // range list in place.
                        if (response.homeworkDateRange?.size!! > 0) {
                            // sort date ranges by start date
                            response.homeworkDateRange = response.homeworkDateRange?.sortedBy { range -> range.start } as MutableList<HomeworkDateRange>?

                            newDateRanges.addAll(response.homeworkDateRange!!)
                            // The markers bracket the sorted ranges: with both term ids present
                            // the list becomes [Prev, r1, r2, Next].
                            if (response.nextTermId != null) {
                                newDateRanges.add(NextDateRangeItem())
                            }
                            if (response.previousTermId != null) {
                                newDateRanges.add(0, PrevDateRangeItem())
                            }
                            dateRangeList.value = newDateRanges

                            // A fresh load, not a term change, starts on the range that covers
                            // today.
                            if (!prevWasClicked && !nextWasClicked) {
                                getDefaultRange(newDateRanges).also {
                                    currentRange.value = newDateRanges[it]
                                    currentRangeIndex.value = it
                                }
                            } else {
                                if (prevWasClicked) {
                                    // Coming back from the following term lands on the last real
                                    // range: in [Prev, r1, r2, r3, Next] lastIndex is 4, so index
                                    // 3 selects r3.
                                    currentRangeIndex.value = newDateRanges.lastIndex - 1
                                    currentRange.value = newDateRanges[currentRangeIndex.value!!]
                                } else if (nextWasClicked) {
                                    // Moving forward from the preceding term lands on index 1, the
                                    // first real range, e.g. r1 in [Prev, r1, r2].
                                    currentRangeIndex.value = 1
                                    currentRange.value = newDateRanges[currentRangeIndex.value!!]
                                }
                            }
                            homework.value = response
                        } else {
                            homework.value = null
                        }
                    } else {
                        homework.value = null
                    }
                    // The term-change flags are reset after every answer, so a failed term change
                    // leaves the next load on its default range.
                    nextWasClicked = false
                    prevWasClicked = false
                }
                Status.ERROR -> {
                    nextWasClicked = false
                    prevWasClicked = false
                    // The status code arrives as a string in message. "400" and any unknown code
                    // both set homeworkError, and none of these flags is reset until the next
                    // success.
                    when (it?.message) {
                        "400" -> {
                            homeworkError.value = true
                        }
                        "402" -> {
                            accountPastDue.value = true
                        }
                        "403" -> {
                            homeworkEnabled.value = false
                        }
                        else -> {
                            homeworkError.value = true
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Returns the last real range whose start is at or before now and whose end is at or after
     * now. Ranges missing either date are skipped. If none match, it returns 1 when the list opens
     * with a Prev marker and 0 otherwise. Example: [Prev, r1 past, r2 current, Next] gives 2.
     */
    fun getDefaultRange(dateRanges: ArrayList<HomeworkDateRange>) = run {
        var defaultRange = 0
        if (dateRanges[0] is PrevDateRangeItem) {
            defaultRange = 1
        }
        dateRanges.forEachIndexed { index, dateRange ->
            if (dateRange !is NextDateRangeItem && dateRange !is PrevDateRangeItem && dateRange.start != null && dateRange.end != null) {
                if ((dateRange.start != null && dateRange.start!!.isBeforeNow() || dateRange.start != null && dateRange.start!!.isEqualNow()) &&
                    (dateRange.end != null && dateRange.end!!.isAfterNow() || dateRange.end != null && dateRange.end!!.isEqualNow())
                ) {
                    defaultRange = index
                }
            }
        }
        defaultRange
    }

    fun onNextClicked() {
        // Requires a loaded, non-empty range list and a selected index. last() throws on an empty
        // list.
        val last = dateRangeList.value?.last()!!
        // nextvalue is the index of the last real range: 2 for [Prev, r1, r2, Next].
        val nextvalue = if (last is NextDateRangeItem) dateRangeList.value?.lastIndex!! - 1 else dateRangeList.value?.lastIndex!!

        // At the last real range, the next term is fetched only when homework and its nextTermId
        // are both present. Otherwise the selection stays put.
        if (currentRangeIndex.value!! >= nextvalue) {
            val noNulls = arrayOf(homework.value, homework.value?.nextTermId)
            if (noNulls.all { it != null }) {
                nextWasClicked = true
                getNextTerm()
            }
        } else {
            currentRangeIndex.value = currentRangeIndex.value!! + 1
            currentRange.value = dateRangeList.value?.get(currentRangeIndex.value!!)
        }
    }

    fun getNextTerm() {
        // The year comes from the selected school's default year, not from the loaded term. The !!
        // calls throw if no school is selected or the loaded homework has no next term id.
        val studentId = selectedStudent.value?.studentId.toString()
        val yearId = selectedSchool.value?.pwDefaultYearId!!
        val termId = homework.value?.nextTermId!!
        val schoolCode = selectedSchool.value?.schoolCode!!
        getHomeworkForStudent(studentId, yearId, termId, schoolCode)
    }

    fun onPreviousClicked() {
        var prevvalue = 0
        // prevvalue is the index of the first real range, shifted to 1 by a leading Prev marker.
        if (dateRangeList.value?.get(0)!! is PrevDateRangeItem) {
            prevvalue = 1
        }
        if (currentRangeIndex.value!! <= prevvalue) {
            val noNulls = arrayOf(homework.value, homework.value?.previousTermId)
            if (noNulls.all { it != null }) {
                prevWasClicked = true
                getPreviousTerm()
            }
        } else {
            currentRangeIndex.value = currentRangeIndex.value!! - 1
            currentRange.value = dateRangeList.value?.get(currentRangeIndex.value!!)
        }
    }

    fun getPreviousTerm() {
        // Mirrors getNextTerm, but uses previousTermId, which must be present or the !! throws.
        val studentId = selectedStudent.value?.studentId.toString()
        val yearId = selectedSchool.value?.pwDefaultYearId!!
        val termId = homework.value?.previousTermId!!
        val schoolCode = selectedSchool.value?.schoolCode!!
        getHomeworkForStudent(studentId, yearId, termId, schoolCode)
    }

    /**
     * position indexes the full list, including markers. Picking a marker starts a term change
     * instead of selecting it, so this path never leaves currentRangeIndex on a marker.
     */
    fun setDateRangeSelection(position: Int) {
        val range = dateRangeList.value?.get(position)
        if (range is PrevDateRangeItem) {
            prevWasClicked = true
            getPreviousTerm()
        } else if (range is NextDateRangeItem) {
            nextWasClicked = true
            getNextTerm()
        } else {
            currentRangeIndex.value = position
            currentRange.value = dateRangeList.value?.get(position)
        }
    }

    /**
     * Compares against lastIndex of the full list, markers included. In [r1, r2, Next] with index
     * 1, this returns true because 1 < 2. At or beyond lastIndex, it depends on nextTermId.
     */
    fun hasNextTerm(): Boolean {
        return if (dateRangeList.value != null &&
            (currentRangeIndex.value!! >= dateRangeList.value!!.lastIndex && homework.value?.nextTermId != null)
        ) true else dateRangeList.value != null && currentRangeIndex.value!! < dateRangeList.value!!.lastIndex
    }

    /**
     * True for any index above 0. At index 0 or below, it depends on previousTermId being present.
     * Throws if the list is set but no index has been chosen.
     */
    fun hasPreviousTerm(): Boolean {
        return if (dateRangeList.value != null &&
            (currentRangeIndex.value!! <= 0 && homework.value?.previousTermId != null)
        ) true else dateRangeList.value != null && currentRangeIndex.value!! > 0
    }
}
