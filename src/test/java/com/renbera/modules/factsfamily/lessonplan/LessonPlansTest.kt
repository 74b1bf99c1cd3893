/*
 * Robolectric tests of the lesson plans feature, with sign-in and school data served over HTTP by
 * StubServer. One test drives the whole screen through TestApp and Host: it waits for the first
 * load, picks a week by its shown text, then checks the documents and the VIEW intent that a
 * document row starts. The fetcher tests call LessonPlansForStudentFetcher through the fetch
 * extension and read the view model's LiveData once it returns. The last test gives
 * LessonPlansAdapter hand-built plans and checks its rows. LessonPlansAdapter.sortByDate and
 * Joda's fixed clock outlive a test, so the @After method puts both back.
 */
package com.renbera.modules.factsfamily.lessonplan

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.renbera.TestApp
import com.renbera.general.databinding.AttachedFileItemBinding
import com.renbera.helpers.ListItem
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansDateRange
import com.renbera.modules.factsfamily.api.model.lessonplans.LessonPlansDetail
import com.renbera.modules.factsfamily.api.model.lessonplans.NextLPDateRangeItem
import com.renbera.modules.factsfamily.api.model.lessonplans.PrevLPDateRangeItem
import com.renbera.modules.factsfamily.lessonplan.adapter.DateItem
import com.renbera.modules.factsfamily.lessonplan.adapter.LessonPlanItemType
import com.renbera.modules.factsfamily.lessonplan.adapter.LessonPlansAdapter
import com.renbera.modules.factsfamily.lessonplan.adapter.SubjectItem
import com.renbera.modules.factsfamily.lessonplan.fragment.LessonPlansFragment
import com.renbera.start.Host
import com.renbera.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonPlansTest {
    /**
     * Runs one fetch for year 2026 and school "MGA" inside runBlocking, so the test thread waits
     * for it to return before it asserts on the LiveData.
     */
    private fun LessonPlanViewModel.fetch(termId: Int, studentId: String = "S1") =
        runBlocking { LessonPlansForStudentFetcher(this@fetch, studentId, 2026, termId, "MGA").fetch() }

    /** The date sort is shared by every adapter: the next test's screen opens with it, as a new app would. */
    @After
    fun restoreTheDateSortAndTheClock() {
        LessonPlansAdapter.sortByDate = true
        // setCurrentMillisFixed in one test freezes Joda time for the whole JVM until this puts
        // the system clock back.
        DateTimeUtils.setCurrentMillisSystem()
    }

    @Test
    fun screenShowsThePlansWithTheirDocuments() {
        TestApp.signIn()
        val activity = TestApp.launch(LessonPlanActivity::class.java, "Lesson Plans")
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LessonPlansFragment>().single()
        // Runs the main looper until the first load has set lessonPlans; idleUntil gives false
        // after its default 5 s, and the assertion then fails.
        assertTrue(Host.idleUntil { fragment.viewModel.lessonPlans.value != null })
        // The week is found by its shown text, not by a fixed index, because the range list also
        // holds the previous- and next-term markers.
        val week = fragment.viewModel.dateRangeList.value!!.indexOfFirst { it.toString() == "12/14/2026 - 12/20/2026" }
        fragment.binding.dateSelector.setSelection(week)
        // Selecting the week loads its plans on later looper turns, so the test waits until the
        // document name is drawn.
        assertTrue(Host.idleUntil { Host.describe(activity).contains("fractions.pdf") })
        val screen = Host.describe(activity)
        listOf("Lesson Plans", "Math 5", "English 5", "fraction-strips.pdf", "reading-circles.pdf").forEach {
            assertTrue(it, screen.contains(it))
        }
        (Host.findText(activity.window.decorView, "fractions.pdf")!!.parent as View).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The expected URI is the fileLink StubFacts builds for each document: BASE_URL, then
        // /files/, then the file name.
        assertEquals(StubServer.BASE_URL + "/files/fractions.pdf", opened.dataString)

        // A school reported with no selected view, as before the spinner's layout, is taken without a crash.
        fragment.binding.schoolSelector.onItemSelectedListener!!.onItemSelected(fragment.binding.schoolSelector, null, 0, 0)
        // A recreated view (back navigation) shows one student slider, not one more.
        assertEquals(1, TestApp.recreateView(fragment) { fragment.studentSliderFragment!! })
    }

    @Test
    fun plansAreAskedForWithTheRefreshedToken() {
        // The stand-in's tokens last 2 s, which the auth library refreshes before each call.
        System.setProperty("stub.tokenSeconds", "2")
        // The finally block clears the property even when an assertion fails, so later sign-ins
        // get the default 3600-second lifetime that StubAuth.tokenSeconds reads at each token
        // issue.
        try {
            // The property is set before this sign-in, so the token it gets lasts only 2 s.
            val viewModel = TestApp.freshViewModel(TestApp.signIn(), LessonPlanViewModel::class.java)
            Thread.sleep(2100) // the signed-in token expires at the stand-in
            viewModel.getLessonPlansForStudent("S1", 2026, 102, "MGA")
            // StubFacts answers 401 to an expired access token, so plans can arrive only if the
            // call carried a token issued after the sleep.
            assertTrue(Host.idleUntil { viewModel.lessonPlans.value != null })
        } finally {
            System.clearProperty("stub.tokenSeconds")
        }
    }

    @Test
    fun fetcherShowsLoadingThenFillsRangesWithTheirMarkers() {
        val viewModel = TestApp.freshViewModel(TestApp.signIn(), LessonPlanViewModel::class.java)
        val loading = ArrayList<Boolean>()
        // The observer is added before the fetch so it records each value the loading flag takes
        // during that fetch.
        viewModel.loadingItem.observeForever { loading.add(it) }
        // 2026-12-16 is a Wednesday, so the current range is the Monday-to-Sunday week 12/14 -
        // 12/20 that StubFacts builds.
        DateTimeUtils.setCurrentMillisFixed(DateTime.parse("2026-12-16T12:00:00Z").millis)
        viewModel.fetch(102)
        assertEquals(listOf(false, true, false), loading)
        val ranges = viewModel.dateRangeList.value!!
        assertTrue(ranges.first() is PrevLPDateRangeItem && ranges.last() is NextLPDateRangeItem)
        // The term's seventh week, 12/14 - 12/20, holds the test's date; the previous-term marker comes first.
        assertEquals(7, viewModel.currentRangeIndex.value)

        viewModel.fetch(101)
        // StubFacts sends a previousTermId only when the term has an earlier one in its year, and
        // the asserted list for term 101 does not open with the previous-term marker.
        assertFalse(viewModel.dateRangeList.value!!.first() is PrevLPDateRangeItem)
        viewModel.nextWasClicked = true
        viewModel.fetch(102)
        // After a next-term click the fetch selects index 1, the new term's first week, which sits
        // just after the previous-term marker at index 0.
        assertEquals(1, viewModel.currentRangeIndex.value)
        viewModel.prevWasClicked = true
        viewModel.fetch(102)
        // After a previous-term click it selects the term's last week, one place before the
        // trailing next-term marker.
        assertEquals(viewModel.dateRangeList.value!!.lastIndex - 1, viewModel.currentRangeIndex.value)
        assertFalse(viewModel.prevWasClicked || viewModel.nextWasClicked)
    }

    @Test
    fun fetcherErrorAnswersSetTheirStates() {
        val viewModel = TestApp.freshViewModel(TestApp.signIn(), LessonPlanViewModel::class.java)
        viewModel.prevWasClicked = true
        // Term 999 is in no school year, so StubFacts answers 400 "unknown term".
        viewModel.fetch(999)
        assertEquals(true, viewModel.lessonPlansError.value)
        assertFalse("a failed term change leaves the next load on its default range", viewModel.prevWasClicked)
        // The error flag is cleared by hand so the next assertion shows that the S3 answer does
        // not set it again.
        viewModel.lessonPlansError.value = false
        viewModel.fetch(102, studentId = "S3")
        // For S3 the screen is switched off rather than failed: lessonPlansEnabled becomes false
        // while lessonPlansError stays false.
        assertEquals(false, viewModel.lessonPlansEnabled.value)
        assertEquals(false, viewModel.lessonPlansError.value)
        StubServer.reset()
        viewModel.fetch(102)
        assertEquals(true, viewModel.lessonPlansError.value)
    }

    @Test
    fun fetcherMarksAPastDueAccount() {
        val pastDue = TestApp.freshViewModel(TestApp.signIn("jones"), LessonPlanViewModel::class.java)
        // The sign-in used a login hint, which StubFacts.familyForLogin maps to that family;
        // StubFacts checks pastDue before the module switch and answers 402.
        pastDue.fetch(102, studentId = "S4")
        assertEquals(true, pastDue.accountPastDue.value)
    }

    @Test
    fun adapterGroupsByDateAndSubjectAndFiltersByClass() {
        fun plan(course: String, classId: Int, date: String) = LessonPlansDetail().apply {
            courseTitle = course; this.classId = classId; planDate = DateTime.parse(date)
        }
        // The plans are listed out of date order (Science on the 16th before Math on the 15th) so
        // that each sort has something to reorder.
        val week = LessonPlansDateRange().apply {
            lessonPlans = listOf(plan("Science 5", 12, "2026-12-16T12:00:00Z"), plan("Math 5", 11, "2026-12-15T12:00:00Z"),
                plan("Math 5", 11, "2026-12-16T12:00:00Z"))
        }
        // Stays null until the adapter first reports whether it has rows to show.
        var empty: Boolean? = null
        // A bare Activity is enough here: the adapter only needs a context to inflate its rows.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).get()
        val adapter = LessonPlansAdapter(week, activity) { empty = it }
        // Renders each row as text: a date header as its day of month, a subject header in
        // brackets, a plan as day plus course title.
        fun rows() = adapter.items.map { row: ListItem ->
            when (row) {
                is DateItem -> row.date.dayOfMonth.toString()
                is SubjectItem -> "[${row.subject}]"
                is LessonPlansDetail -> row.planDate!!.dayOfMonth.toString() + row.courseTitle
                else -> "?"
            }
        }
        adapter.sortByDate()
        // By date: 15 gets Math, 16 gets Science then Math; inside one day the plans keep the
        // order they were given in.
        assertEquals(listOf("15", "15Math 5", "16", "16Science 5", "16Math 5"), rows())
        assertEquals(false, empty)
        adapter.sortBySubject()
        // By subject: Math before Science, and each subject's plans in date order, 15 then 16.
        assertEquals(listOf("[Math 5]", "15Math 5", "16Math 5", "[Science 5]", "16Science 5"), rows())
        adapter.filterByClass(12)
        assertEquals(listOf("[Science 5]", "16Science 5"), rows())
        adapter.filterByClass(99)
        // Class 99 has no plans, so the callback reports an empty list.
        assertEquals(true, empty)
        // A subject keeps its header when only a later plan of its group is in the class.
        adapter.lessonPlans.add(plan("Math 5", 13, "2026-12-17T12:00:00Z"))
        adapter.filterByClass(13)
        assertEquals(listOf("[Math 5]", "17Math 5"), rows())

        fun history(vararg files: String) = plan("History 5", 13, "2026-12-17T12:00:00Z").apply {
            documents = files.map { name -> LessonPlansDetail.Document().apply { fileName = name } }
        }
        // The view type is the ordinal of LessonPlanItemType.LessonPlan, the same value the
        // adapter uses to choose the card layout.
        val card = adapter.onCreateViewHolder(FrameLayout(activity), LessonPlanItemType.LessonPlan.ordinal)
            as LessonPlansAdapter.LessonPlanViewHolder
        card.bind(history("algebra.pdf", "graphs.pdf"))
        // The same holder is bound a second time, as when a recycled card shows another plan.
        card.bind(history("history-map.png"))
        val rows = card.binding.attachedFileContainer
        // Only the second plan's file is listed, so a rebind replaces the attached-file rows
        // instead of adding to them.
        assertEquals(listOf("history-map.png"),
            (0 until rows.childCount).map { AttachedFileItemBinding.bind(rows.getChildAt(it)).fileName.text.toString() })
    }
}
