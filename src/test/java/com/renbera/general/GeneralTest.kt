/*
 * Robolectric tests of shared app pieces: the feature header title, the generated
 * interactive-content binding, the gradebook store, and injection into a started screen.
 * contentScreen calls Host.prepare, then launches ContentOnlyActivity with a content config URL on
 * the StubServer. Two of the tests build on contentScreen.
 */
package com.renbera.general

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.renbera.TestApp
import com.renbera.general.databinding.FragmentInteractiveContentBinding
import com.renbera.general.databinding.FragmentInteractiveContentBindingImpl
import com.renbera.modules.contentonly.ContentOnlyActivity
import com.renbera.modules.factsfamily.api.model.Student
import com.renbera.start.Host
import com.renbera.stubs.StubServer
import io.paperdb.Paper
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeneralTest {
    private fun contentScreen(): ContentOnlyActivity {
        Host.prepare()
        return TestApp.launch(ContentOnlyActivity::class.java, "School Policies") {
            putExtra(ContentOnlyActivity.CONFIG_CONTENT_URL, StubServer.BASE_URL + "/config/content.json")
        }
    }

    @Test
    fun headerShowsTheIntentTitleAndFollowsItsChanges() {
        val activity = contentScreen()
        val title = activity.findViewById<TextView>(R.id.feature_title)
        assertEquals("School Policies", title.text.toString())
        activity.viewModel.title.value = "Policies"
        // The wait's result is not asserted; the following assertEquals fails instead if the text
        // never changed.
        Host.idleUntil { title.text.toString() == "Policies" }
        assertEquals("Policies", title.text.toString())
    }

    @Test
    fun interactiveContentInflatesIntoItsImpl() {
        // Inflated with no parent under R.style.AppTheme, through a themed wrapper around the
        // application context.
        val inflater = LayoutInflater.from(ContextThemeWrapper(TestApp.app, R.style.AppTheme))
        val binding = DataBindingUtil.inflate<FragmentInteractiveContentBinding>(
            inflater, R.layout.fragment_interactive_content, null, false)
        // DataBindingUtil must return the generated Impl class, and each bound field must be the
        // very view found by id in the inflated tree.
        assertTrue(binding is FragmentInteractiveContentBindingImpl)
        assertSame(binding.root, binding.main)
        // The chipGroup id is taken from the com.renbera.sunnybrook_985 R class rather than the
        // general one.
        assertSame(binding.chipGroup, binding.root.findViewById(com.renbera.sunnybrook_985.R.id.chipGroup))
        assertSame(binding.chipScroll, binding.root.findViewById(R.id.chipScroll))
        assertSame(binding.interactiveContentPager, binding.root.findViewById(R.id.interactiveContentPager))
    }

    @Test
    fun gradebookKeepsStudentsWithTheirDateUntilCleared() {
        // The DAO comes from the application's component, so the test works on the store the app
        // itself uses.
        val dao = Aware3Application.getAppContext().appComponent.gradebookDao()
        val students = listOf("S1" to "Ava Smith", "S2" to "Ben Smith").map { (id, name) ->
            Student().apply { studentId = id; this.name = name }
        }
        // Taken before saving, so the stored update time must not be earlier than it; an equal
        // value passes.
        val before = Date()
        dao.saveStudents(students)
        // Students come back in the order they were saved.
        assertEquals(listOf("S1", "S2"), dao.students.blockingFirst().map { it.studentId })
        assertFalse(dao.studentsUpdatedDate.before(before))
        dao.clearStudents()
        // Clearing removes the update time as well as the Student key in the gradebook Paper book.
        assertNull(dao.studentsUpdatedDate)
        assertFalse(Paper.book("gradebook").contains("Student"))
    }

    @Test
    fun startedActivityIsInjectedByTheAppGraph() {
        val activity = contentScreen()
        assertNotNull(activity.viewModelFactory)
        assertNotNull(activity.fragmentAndroidInjector)
        assertNotNull(activity.appSetupManager)
        assertNotNull(activity.mediaPlayer)
        assertNotNull(activity.chatManager)
        // A second screen receives the same AppSetupManager instance, so that manager is shared
        // between screens rather than made per screen.
        assertSame(activity.appSetupManager, contentScreen().appSetupManager)
    }
}
