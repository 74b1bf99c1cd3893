package com.renbera

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.renbera.general.base.BaseActivity
import com.renbera.general.base.FeatureActivity
import com.renbera.modules.factsfamily.StudentSliderFragment
import com.renbera.modules.factsfamily.auth.FactsActivity
import com.renbera.start.Host
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/** Test helpers over the app as its host runs it. */
object TestApp {
    val app get() = RuntimeEnvironment.getApplication()

    /** Signs a family in through the sign-in screen and the stand-in's browser flow. */
    fun signIn(loginHint: String? = null): FactsActivity {
        Host.prepare()
        val facts = Host.launch(Intent(app, FactsActivity::class.java).putExtra(FeatureActivity.MODULE_TITLE, "FACTS"))
        Host.playBrowser(facts, loginHint)
        assertTrue(Host.idleUntil { facts.isFinishing })
        return facts as FactsActivity
    }

    /** A new view model of [type] from the app's graph, held by no screen. */
    fun <VM : ViewModel> freshViewModel(activity: BaseActivity<*, *>, type: Class<VM>): VM =
        ViewModelProvider(ViewModelStore(), activity.viewModelFactory)[type]

    /** Recreates [fragment]'s view, as back navigation does; the student sliders its activity then holds. */
    fun recreateView(fragment: Fragment, newSlider: () -> Fragment): Int {
        val manager = fragment.parentFragmentManager
        manager.beginTransaction().detach(fragment).commitNow()
        manager.beginTransaction().attach(fragment).commitNow()
        assertTrue(Host.idleUntil { newSlider().isAdded })
        return manager.fragments.filterIsInstance<StudentSliderFragment>().size
    }

    fun <A : Activity> launch(type: Class<A>, title: String = "Title", extras: Intent.() -> Unit = {}): A {
        @Suppress("UNCHECKED_CAST")
        return Host.launch(Intent(app, type).putExtra(FeatureActivity.MODULE_TITLE, title).apply(extras)) as A
    }
}
