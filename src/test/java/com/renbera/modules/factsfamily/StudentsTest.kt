/*
 * Checks the student data behind the lesson plans screen. After sign-in, the view model holds the
 * MGA and RMS schools and the first student, S1. The screen lists two students but not a third,
 * and tapping the second student reloads lesson plans for S2. With only Host.prepare and no
 * sign-in, loading fails and the error state replaces the student slider.
 */
package com.renbera.modules.factsfamily

import android.view.View
import com.renbera.TestApp
import com.renbera.modules.factsfamily.lessonplan.LessonPlanActivity
import com.renbera.modules.factsfamily.lessonplan.fragment.LessonPlansFragment
import com.renbera.start.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudentsTest {
    private fun lessonPlansFragment(): LessonPlansFragment {
        val activity = TestApp.launch(LessonPlanActivity::class.java, "Lesson Plans")
        // single() fails the test if the screen holds no LessonPlansFragment or holds more than
        // one.
        return activity.supportFragmentManager.fragments.filterIsInstance<LessonPlansFragment>().single()
    }

    @Test
    fun loadsTheFamilysSchoolsAndStudentsAndSwitchesStudent() {
        TestApp.signIn()
        val fragment = lessonPlansFragment()
        val viewModel = fragment.viewModel
        // Waiting for the lesson plans keeps the following reads from racing the load.
        assertTrue(Host.idleUntil { viewModel.lessonPlans.value != null })
        assertEquals(setOf("MGA", "RMS"), viewModel.schools.value!!.keys)
        // The selector shows the selected school's name, not its code.
        assertEquals("Maple Grove Academy", fragment.binding.schoolSelector.selectedItem.toString())
        assertEquals("S1", viewModel.selectedStudent.value!!.studentId)
        val screen = Host.describe(fragment.requireActivity())
        assertTrue(screen.contains("Ava Smith") && screen.contains("Ben Smith") && !screen.contains("Cara Smith"))
        assertEquals(listOf("Math 5", "Science 5", "English 5"), viewModel.lessonPlans.value!!.classes!!.map { it.className })

        // Clicks the first view showing that student's name under the decor view. The answer for
        // the second student is recognised by its two classes.
        Host.findText(fragment.requireActivity().window.decorView, "Ben Smith")!!.performClick()
        assertTrue(Host.idleUntil { viewModel.lessonPlans.value?.classes?.size == 2 })
        assertEquals("S2", viewModel.selectedStudent.value!!.studentId)
    }

    @Test
    fun failedLoadShowsTheErrorState() {
        Host.prepare()
        val fragment = lessonPlansFragment()
        assertTrue(Host.idleUntil { fragment.viewModel.errorMessage.value!!.isNotBlank() })
        // The error state is visible and the student slider is gone.
        assertEquals(View.VISIBLE, fragment.binding.errorState.visibility)
        assertEquals(View.GONE, fragment.binding.studentSliderFragment.visibility)
    }
}
