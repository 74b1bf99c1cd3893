/*
 * Collects the lesson-plan response stream for one student, school year, term and school, and
 * writes each outcome into the shared LessonPlanViewModel's observable values. On success it sorts
 * the date ranges, wraps them in optional previous-term and next-term marker items, publishes the
 * list, and picks the current range from whichever navigation flag the view model holds. The flags
 * are then cleared, so they steer only one fetch. Error messages are mapped to an error, past-due
 * or disabled flag, and loading states drive loadingItem.
 */
package com.renbera.modules.factsfamily.lessonplan

import com.renbera.general.api.Resource
import com.renbera.general.api.Status
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansDateRange
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansResponse
import com.renbera.modules.factsfamily.api.model.lessonplans.NextLPDateRangeItem
import com.renbera.modules.factsfamily.api.model.lessonplans.PrevLPDateRangeItem
import kotlinx.coroutines.flow.collect

class LessonPlansForStudentFetcher(
    private val viewModel: LessonPlanViewModel,
    private val studentId: String,
    private val schoolYearId: Int,
    private val termId: Int,
    private val schoolCode: String) {

    /**
     * Suspends until the flow completes and handles each emitted Resource as it arrives; a null
     * resource or an unlisted status falls into the empty else branch.
     */
    suspend fun fetch() {
        viewModel.lessonPlansApiService.getLessonPlansForStudent(
            studentId, schoolYearId, termId, schoolCode, // School Code
        )
            .collect { resource ->
                when (resource?.status) {
                    Status.SUCCESS -> {
                        viewModel.loadingItem.value = false
                        val rangeList = mutableListOf<LessonPlansDateRange>()
                        // Clears the old list object in place; a new list replaces it further down
                        // only when ranges exist, so an empty response leaves the cleared list as
                        // the value.
                        viewModel.dateRangeList.value?.clear()
                        val response = resource.data
                        if (response != null && response.lessonPlansDateRange != null) {
                            if (response.lessonPlansDateRange?.size!! > 0) {
                                // The sorted order is what the index-based selection below relies
                                // on, and because it is written back onto the response,
                                // lessonPlans later holds the sorted ranges too.
                                response.lessonPlansDateRange = response.lessonPlansDateRange?.sortedWith(LessonPlanDateRangeComparator()) as MutableList<LessonPlansDateRange>?
                                rangeList.addAll(response.lessonPlansDateRange!!)
                                if (response.nextTermId != null) {
                                    rangeList.add(NextLPDateRangeItem())
                                }
                                if (response.previousTermId != null) {
                                    // Inserting at 0 shifts every real range up by one. For
                                    // example, ranges A, B, C with both term ids set become [Prev,
                                    // A, B, C, Next].
                                    rangeList.add(0, PrevLPDateRangeItem())
                                }
                                viewModel.dateRangeList.value = rangeList
                                if (!viewModel.prevWasClicked && !viewModel.nextWasClicked) {
                                    // The index returned is used directly on the wrapped list, so
                                    // any Prev marker counts as position 0.
                                    val index = viewModel.getDefaultRange(rangeList)
                                    val defaultLessonPlanRange: LessonPlansDateRange = rangeList[index]
                                    viewModel.currentRange.value = defaultLessonPlanRange
                                    viewModel.currentRangeIndex.value = index
                                }
                                else if (viewModel.prevWasClicked) {
                                    // This assumes the new list ends with a Next item, so
                                    // lastIndex - 1 is the last real range of the term just moved
                                    // back into.
                                    viewModel.currentRangeIndex.value = rangeList.lastIndex - 1
                                    // In [Prev, A, B, C, Next], lastIndex is 4, so index 3 selects
                                    // C.
                                    val index = viewModel.currentRangeIndex.value!!
                                    viewModel.currentRange.value = rangeList[index]
                                }
                                else if (viewModel.nextWasClicked) {
                                    // In [Prev, A, B, C, Next], index 1 selects A, the first real
                                    // range after the Prev marker.
                                    viewModel.currentRangeIndex.value = 1
                                    val index = viewModel.currentRangeIndex.value!!
                                    viewModel.currentRange.value = rangeList[index]
                                }
                                // lessonPlans gets the response only when it has at least one
                                // range; a null response or a null or empty range list publishes
                                // null instead.
                                viewModel.lessonPlans.value = response
                            }
                            else {
                                viewModel.lessonPlans.value = null
                            }
                        }
                        else {
                            viewModel.lessonPlans.value = null
                        }
                        // These flags are reset after every response, including an empty one or an
                        // error, so the next fetch picks the default range.
                        viewModel.nextWasClicked = false
                        viewModel.prevWasClicked = false
                    }
                    Status.ERROR -> {
                        viewModel.loadingItem.value = false
                        viewModel.nextWasClicked = false
                        viewModel.prevWasClicked = false
                        val result = resource.message
                        if (result != null) {
                            // Each matched message raises exactly one flag, and returning from the
                            // collect lambda skips the generic error below while collection
                            // continues with the next emission.
                            when (result) {
                                "400" -> {
                                    viewModel.lessonPlansError.value = true
                                    return@collect
                                }
                                "402" -> {
                                    viewModel.accountPastDue.value = true
                                    return@collect
                                }
                                "403" -> {
                                    viewModel.lessonPlansEnabled.value = false
                                    return@collect
                                }
                            }
                        }
                        // Reached for a null message or any message other than "400", "402" and
                        // "403".
                        viewModel.lessonPlansError.value = true
                    }
                    Status.LOADING -> {
                        // loadingItem is set true only here, and both the success and error
                        // branches set it back to false.
                        viewModel.loadingItem.value = true
                    }
                    else -> {
                    }
                }
            }
    }
}
