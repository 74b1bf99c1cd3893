// Launches the screen named by -Dscreen (about, content, signin, homework, lessonplans) the way a user's
// tap would, signs in through the stand-in where the screen needs it, performs the -Dtaps and prints what
// each screen shows.
package com.renbera.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Spinner
import org.robolectric.RuntimeEnvironment
import com.renbera.general.base.FeatureActivity
import com.renbera.modules.aboutus.AboutUsActivity
import com.renbera.modules.contentonly.ContentOnlyActivity
import com.renbera.modules.factsfamily.auth.FactsActivity
import com.renbera.modules.factsfamily.homework.HomeworkActivity
import com.renbera.modules.factsfamily.lessonplan.LessonPlanActivity
import com.renbera.stubs.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartScreen {
    /**
     * A property that is missing or blank falls back to the default: orEmpty turns null into ""
     * and ifBlank swaps in the default.
     */
    private fun setting(name: String, default: String) = System.getProperty(name).orEmpty().ifBlank { default }

    @Test
    fun start() {
        // This runs before any launch, so a browser is installed by the time FactsActivity starts
        // its sign-in.
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val screen = setting("screen", "about")
        val title = setting("title", screen)
        // Only the about and content screens read this URL.
        val config = setting("config", StubServer.BASE_URL + "/config/about.json")
        val intent = when (screen) {
            "about" -> Intent(app, AboutUsActivity::class.java).putExtra(AboutUsActivity.CONFIG_CONTENT_URL, config)
            "content" -> Intent(app, ContentOnlyActivity::class.java).putExtra(ContentOnlyActivity.CONFIG_CONTENT_URL, config)
            else -> Intent(app, FactsActivity::class.java).apply {
                // Homework always gets its destination extra; any other sign-in screen gets lesson
                // plans unless -Ddestination=none, which leaves FactsActivity with no destination
                // at all.
                when {
                    screen == "homework" -> putExtra("factsDestinationIntent", HomeworkActivity.getActivityIntent(app, title))
                    setting("destination", "lessonplans") != "none" ->
                        putExtra("factsDestinationIntent", LessonPlanActivity.getActivityIntent(app, title))
                }
            }
        }.putExtra(FeatureActivity.MODULE_TITLE, title)
        var activity = Host.launch(intent)
        if (activity is FactsActivity) {
            // A blank login or code becomes null, so the sign-in uses no hint and the code the
            // server issued.
            Host.playBrowser(activity, System.getProperty("login")?.ifBlank { null }, System.getProperty("code")?.ifBlank { null })
        }
        show(activity)
        // After sign-in, FactsActivity may start the destination activity; if it does, that
        // activity is launched and shown as well.
        shadowOf(activity).nextStartedActivity?.let {
            activity = Host.launch(it)
            show(activity)
        }
        setting("taps", "").split(";").filter(String::isNotBlank).forEach { tap ->
            println("-- tap: $tap")
            // Each tap is "name" or "name=position": appending "" before take(2) gives an empty
            // position when there is no '='. For example, "dateSelector=3" gives dateSelector and
            // "3".
            val (name, position) = (tap.split("=") + "").take(2)
            // The name is tried first as a view id; a result of 0 means no such id, and the name
            // is then looked up as text on the screen, then in the latest dialog.
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            var view: View = if (id != 0) activity.findViewById(id) else (Host.findText(activity.window.decorView, name)
                ?: Host.findText(ShadowDialog.getLatestDialog().window!!.decorView, name))!!
            // Climbs to the first clickable ancestor, since a tapped text is often a plain
            // TextView inside a clickable row.
            while (!view.isClickable && view.parent is View) view = view.parent as View
            if (view is Spinner) view.setSelection(position.toInt()) else view.performClick()
            show(activity)
            // Prints any activity the tap started, such as a document's VIEW intent.
            shadowOf(activity).nextStartedActivity?.let { println("started: ${it.action} ${it.dataString}") }
        }
    }

    private fun show(activity: Activity) {
        // With a condition that is never met, this just runs the looper and background work for
        // the full 1.5 s before the screen is read.
        Host.idleUntil(1500) { false }
        println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finished)" else ""}")
        println(Host.describe(activity))
    }

}
