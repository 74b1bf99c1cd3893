/*
 * Tests the homework view model, screen and adapter against the StubServer's answers.
 * signedInViewModel signs in, builds a view model no screen holds, loads the students and selects
 * school MGA. load waits for one fetch, and changeTerm waits for a term change to finish. Terms
 * 101, 102 and 103 follow one another in the served data. Term 999 answers with an error, and
 * student S3 at RMS answers that homework is disabled.
 */
package com.renbera.modules.factsfamily.homework

import android.view.View
import com.renbera.TestApp
import com.renbera.helpers.ListItem
import com.renbera.modules.factsfamily.api.model.homework.HomeworkDateRange
import com.renbera.modules.factsfamily.api.model.homework.HomeworkDetail
import com.renbera.modules.factsfamily.api.model.homework.NextDateRangeItem
import com.renbera.modules.factsfamily.api.model.homework.PrevDateRangeItem
import com.renbera.modules.factsfamily.homework.adapter.DateItem
import com.renbera.modules.factsfamily.homework.adapter.HomeworkAdapter
import com.renbera.modules.factsfamily.homework.adapter.SubjectItem
import com.renbera.modules.factsfamily.homework.fragment.HomeworkFragment
import com.renbera.start.Host
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeworkTest {
    private fun signedInViewModel(loginHint: String? = null): HomeworkViewModel {
        // A fresh view model means no fragment loads into it while the test runs.
        val viewModel = TestApp.freshViewModel(TestApp.signIn(loginHint), HomeworkViewModel::class.java)
        viewModel.fetchStudentInfo()
        // Schools must have arrived before a school can be selected by code.
        assertTrue(Host.idleUntil { viewModel.schools.value != null })
        viewModel.selectSchoolBySchoolCode("MGA")
        return viewModel
    }

    private fun HomeworkViewModel.load(termId: Int, studentId: String = selectedStudent.value!!.studentId, school: String = "MGA") {
        // The wait fails the test if the returned answer never completes; 2026 is passed as the
        // school year id.
        val answer = getHomeworkForStudent(studentId, 2026, termId, school)
        assertTrue(Host.idleUntil { answer.isCompleted })
    }

    /** Runs [step], which asks for another term, and waits for that term's homework. */
    private fun HomeworkViewModel.changeTerm(step: HomeworkViewModel.() -> Unit) {
        // Compares by identity, so any new response object counts even if it equals the old one.
        val shown = homework.value
        step()
        assertTrue(Host.idleUntil { homework.value !== shown })
    }

    /** The date sort is shared by every adapter: the next test's screen opens with it, as a new app would. */
    @After
    fun restoreTheDateSort() {
        HomeworkAdapter.sortByDate = true
    }

    /**
     * DateTime.parse keeps the offset written in each string; the tests pass either ISO text or
     * DateTime.toString output.
     */
    private fun range(from: String, to: String) = HomeworkDateRange().apply { start = DateTime.parse(from); end = DateTime.parse(to) }

    @Test
    fun screenShowsTheSelectedStudentsHomeworkCards() {
        TestApp.signIn()
        val activity = TestApp.launch(HomeworkActivity::class.java, "Homework")
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<HomeworkFragment>().single()
        assertTrue(Host.idleUntil { fragment.viewModel.homework.value != null })
        // Finds the week by its display text, which is the range's toString.
        val week = fragment.viewModel.dateRangeList.value!!.indexOfFirst { it.toString() == "12/14/2026 - 12/20/2026" }
        fragment.binding.dateSelector.setSelection(week)
        // The message argument prints the screen's text if the recycler never fills.
        assertTrue(Host.describe(activity), Host.idleUntil { (fragment.binding.homeworkRecycler.adapter?.itemCount ?: 0) > 0 })
        val screen = Host.describe(activity)
        // Each expected text must appear on the screen, including the ASSIGNED and DUE labels.
        listOf("Homework", "Maple Grove Academy", "Ava Smith", "Water cycle poster", "ASSIGNED", "DUE").forEach {
            assertTrue(it, screen.contains(it))
        }

        // A school reported with no selected view, as before the spinner's layout, is taken without a crash.
        fragment.binding.schoolSelector.onItemSelectedListener!!.onItemSelected(fragment.binding.schoolSelector, null, 0, 0)
        // A recreated view (back navigation) shows one student slider, not one more.
        assertEquals(1, TestApp.recreateView(fragment) { fragment.studentSliderFragment!! })
    }

    @Test
    fun studentsAndHomeworkLoadOnceAnExpiredTokenIsRefreshed() {
        val viewModel = TestApp.freshViewModel(TestApp.signIn(), HomeworkViewModel::class.java)
        // Marks the current state as needing a refresh before the student fetch.
        val authState = viewModel.homeworkApiService.authStateManager.current
        authState.needsTokenRefresh = true
        viewModel.fetchStudentInfo()
        assertTrue(Host.idleUntil { viewModel.schools.value != null })
        viewModel.selectSchoolBySchoolCode("MGA")
        // Marked again so the homework call also starts from an expired token.
        authState.needsTokenRefresh = true
        viewModel.load(102)
        // Getting term 102's answer, whose previous term is 101, shows that the call went through.
        assertEquals(101, viewModel.homework.value?.previousTermId)
    }

    @Test
    fun rangesAndTermsFollowTheirRules() {
        val viewModel = signedInViewModel()
        val now = DateTime.now()
        val past = range(now.minusDays(20).toString(), now.minusDays(10).toString())
        val current = range(now.minusDays(1).toString(), now.plusDays(1).toString())
        val future = range(now.plusDays(10).toString(), now.plusDays(20).toString())
        // With both markers, the range holding now wins at index 2. With no range holding now,
        // index 1 follows the leading marker. Without markers, the result is 0.
        assertEquals(2, viewModel.getDefaultRange(arrayListOf(PrevDateRangeItem(), past, current, future, NextDateRangeItem())))
        assertEquals(1, viewModel.getDefaultRange(arrayListOf(PrevDateRangeItem(), past, future)))
        assertEquals(0, viewModel.getDefaultRange(arrayListOf(past, future)))

        // Term 101 has no earlier term, so its list starts with a real range, and Previous at
        // index 0 neither loads nor moves.
        viewModel.load(101)
        assertFalse(viewModel.dateRangeList.value!![0] is PrevDateRangeItem)
        viewModel.setDateRangeSelection(0)
        assertFalse(viewModel.hasPreviousTerm())
        assertTrue(viewModel.hasNextTerm())
        viewModel.onPreviousClicked()
        assertEquals(0, viewModel.currentRangeIndex.value)

        // The last real range of 101 sits one before its trailing next-term marker, and Next from
        // there loads 102 instead of selecting the marker.
        val lastOf101 = viewModel.dateRangeList.value!!.lastIndex - 1
        viewModel.setDateRangeSelection(lastOf101)
        viewModel.changeTerm { onNextClicked() }
        assertEquals(101, viewModel.homework.value!!.previousTermId)
        // After a Next term change, the selection lands on index 1, the first real range behind
        // the previous-term marker.
        assertEquals(1, viewModel.currentRangeIndex.value)
        assertEquals("11/02/2026 - 11/08/2026", viewModel.currentRange.value.toString())
        viewModel.onNextClicked()
        // Within a term, Next just moves one range.
        assertEquals(2, viewModel.currentRangeIndex.value)
        // The first Previous steps back to index 1. The second, at the first real range, loads
        // 101, which opens on its last real range.
        viewModel.onPreviousClicked()
        viewModel.changeTerm { onPreviousClicked() }
        assertEquals(102, viewModel.homework.value!!.nextTermId)
        assertEquals(lastOf101, viewModel.currentRangeIndex.value)

        // Term 103 has no trailing marker, so at its last range Next is unavailable while Previous
        // is still offered.
        viewModel.load(103)
        val ranges = viewModel.dateRangeList.value!!
        assertTrue(ranges.last() !is NextDateRangeItem)
        viewModel.setDateRangeSelection(ranges.lastIndex)
        assertFalse(viewModel.hasNextTerm())
        assertTrue(viewModel.hasPreviousTerm())
        // Index 0 of 103 is a previous-term marker, so selecting it loads the term whose next is
        // 103.
        viewModel.changeTerm { setDateRangeSelection(0) }
        assertEquals(103, viewModel.homework.value!!.nextTermId)
    }

    @Test
    fun errorAnswersSetTheirStates() {
        val viewModel = signedInViewModel()
        viewModel.load(999)
        // An error answer sets homeworkError; the disabled answer below clears homeworkEnabled.
        assertEquals(true, viewModel.homeworkError.value)
        viewModel.load(102, studentId = "S3", school = "RMS")
        assertEquals(false, viewModel.homeworkEnabled.value)

        // A term change that fails leaves the next load on its default range.
        viewModel.load(101)
        // Next from the last real range is sent while RMS is selected, so that term change goes to
        // that school.
        viewModel.setDateRangeSelection(viewModel.dateRangeList.value!!.lastIndex - 1)
        viewModel.selectSchoolBySchoolCode("RMS")
        viewModel.onNextClicked()
        assertTrue(Host.idleUntil { viewModel.homeworkEnabled.value == false })
        viewModel.selectSchoolBySchoolCode("MGA")
        viewModel.load(101)
        // After switching back, the reload must land on getDefaultRange of the new list, not on a
        // term-change position; the list is copied before being passed.
        assertEquals(viewModel.getDefaultRange(ArrayList(viewModel.dateRangeList.value!!)), viewModel.currentRangeIndex.value)
    }

    @Test
    fun pastDueAccountShowsItsState() {
        // This login hint signs in an account the server marks past due. Its screen shows the
        // past-due state in place of the list.
        TestApp.signIn("jones")
        val activity = TestApp.launch(HomeworkActivity::class.java, "Homework")
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<HomeworkFragment>().single()
        assertTrue(Host.idleUntil { fragment.viewModel.accountPastDue.value == true })
        assertEquals(View.VISIBLE, fragment.binding.accountPastDueState.visibility)
        assertEquals(View.GONE, fragment.binding.homeworkRecycler.visibility)
    }

    @Test
    fun adapterGroupsByDateAndSubjectAndFiltersByClass() {
        fun homework(subject: String, classId: Int, assigned: String, due: String) = HomeworkDetail().apply {
            title = "$subject work"; this.subject = subject; this.classId = classId
            dateAssigned = DateTime.parse(assigned); dateDue = DateTime.parse(due)
        }
        // Math is assigned and due inside the week, while Science is only assigned in it. Date
        // order therefore gives a header for the assigned day holding both, then a header for
        // Math's due day.
        val week = range("2026-12-14T00:00:00Z", "2026-12-20T23:59:59Z")
        week.homework = listOf(homework("Math", 11, "2026-12-15T12:00:00Z", "2026-12-17T12:00:00Z"),
            homework("Science", 12, "2026-12-15T12:00:00Z", "2026-12-28T12:00:00Z"))
        var empty: Boolean? = null
        // The callback records whether the filtered list came out empty.
        val adapter = HomeworkAdapter(week) { empty = it }
        // Each row is encoded as follows. A date header gives its day of month and a subject
        // header its subject. A homework row gives its subject, with + when it shows as assigned
        // and ! when it shows as due.
        fun rows() = adapter.items.map { row: ListItem ->
            when (row) {
                is DateItem -> row.date.dayOfMonth.toString()
                is SubjectItem -> row.subject
                is HomeworkDetail -> row.subject + (if (row.assigned) "+" else "") + (if (row.due) "!" else "")
                else -> "?"
            }
        }
        adapter.sortByDate()
        assertEquals(listOf("15", "Math+", "Science+", "17", "Math!"), rows())
        assertEquals(false, empty)
        adapter.sortBySubject()
        // In subject order, each group is a header followed by its entries: Math header, assigned
        // and due rows; then Science header and its assigned row.
        assertEquals(listOf("Math", "Math", "Math", "Science", "Science"), rows().map { it.trimEnd('+', '!') })
        adapter.filterByClass(12)
        assertEquals(listOf("Science", "Science"), rows().map { it.trimEnd('+', '!') })
        // A class with no homework empties the list and reports it; -1 then brings back all five
        // rows.
        adapter.filterByClass(99)
        assertEquals(true, empty)
        adapter.filterByClass(-1)
        assertEquals(5, adapter.itemCount)
        // A subject keeps its header when only a later row of its group is in the class.
        adapter.homework = adapter.homework + homework("Math", 13, "2026-12-16T12:00:00Z", "2026-12-18T12:00:00Z")
        adapter.filterByClass(13)
        // Class 13 leaves the Math header followed by the new entry's assigned and due rows.
        assertEquals(listOf(true, false, false), adapter.items.map { it is SubjectItem })
    }
}
