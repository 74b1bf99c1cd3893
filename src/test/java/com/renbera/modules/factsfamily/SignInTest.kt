/*
 * Runs the sign-in screen through three cases: a successful browser flow, a refused authorization
 * code, and a family already signed in. signInScreen launches FactsActivity with a lesson plans
 * intent under factsDestinationIntent. storedState builds a new AuthStateManager on the app's
 * shared preferences and returns its current state.
 */
package com.renbera.modules.factsfamily

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.renbera.TestApp
import com.renbera.general.R
import com.renbera.general.base.FeatureActivity
import com.renbera.helpers.sharedpreferences.SharedPrefsHelperImpl
import com.renbera.modules.factsfamily.api.AuthStateManager
import com.renbera.modules.factsfamily.auth.FactsActivity
import com.renbera.modules.factsfamily.lessonplan.LessonPlanActivity
import com.renbera.start.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * A getter, so each use builds a new intent; the tests compare components, never intent
     * identity.
     */
    private val destination get() = LessonPlanActivity.getActivityIntent(TestApp.app, "Lesson Plans")

    @Before
    fun startStubs() = Host.prepare()

    private fun signInScreen() = Host.launch(Intent(TestApp.app, FactsActivity::class.java)
        .putExtra(FeatureActivity.MODULE_TITLE, "FACTS").putExtra("factsDestinationIntent", destination)) as FactsActivity

    private fun storedState() = AuthStateManager(TestApp.app.getSharedPreferences(SharedPrefsHelperImpl.PREFERENCES, 0)).current

    @Test
    fun signInStoresAnAuthorizedStateAndOpensTheDestination() {
        val facts = signInScreen()
        Host.playBrowser(facts)
        // Finishing marks the end of the flow, including the token exchange.
        assertTrue(Host.idleUntil { facts.isFinishing })
        assertTrue(storedState().isAuthorized)
        assertEquals(destination.component, shadowOf(facts).nextStartedActivity.component)
    }

    @Test
    fun refusedCodeShowsTheLoginErrorAndDismissFinishes() {
        val facts = signInScreen()
        // A code the token endpoint refuses sends exchangeCode down its showLoginError branch. The
        // state stays unauthorized, and the screen stays open until the dialog is dismissed.
        Host.playBrowser(facts, code = "never-issued")
        assertTrue(Host.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(Host.describe(facts).contains(facts.getString(R.string.facts_auth_login_error)))
        assertFalse(storedState().isAuthorized)
        assertFalse(facts.isFinishing)
        // Pressing the positive button is what finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idleUntil { facts.isFinishing }
        assertTrue(facts.isFinishing)
        // Dismissing finishes without opening the destination.
        assertNull(shadowOf(facts).nextStartedActivity)
    }

    @Test
    fun signedInFamilyGoesStraightOn() {
        // The first sign-in leaves an authorized state, so the new screen forwards and finishes
        // during creation with no browser step.
        TestApp.signIn()
        val facts = signInScreen()
        assertTrue(facts.isFinishing)
        assertEquals(destination.component, shadowOf(facts).nextStartedActivity.component)
        // Robolectric's nextStartedActivity removes what it returns, so this null shows that
        // exactly one screen was started.
        assertNull(shadowOf(facts).nextStartedActivity)
    }
}
