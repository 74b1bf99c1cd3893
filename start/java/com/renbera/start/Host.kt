// The host's part when the app runs under Robolectric (used by the start command and the tests): it starts
// the stand-ins, installs a browser, plays that browser for the sign-in, launches the activities the app
// asks for and reads what a screen shows. It adds no behaviour to the app.
package com.renbera.start

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.renbera.stubs.StubServer
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

object Host {
    /** Starts the stand-ins and installs a browser, before the app first asks for one. */
    fun prepare() {
        StubServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        val packageManager = shadowOf(app.packageManager)
        val browser = ComponentName("stub.browser", "stub.browser.Browser")
        packageManager.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0102"))
        })
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /**
     * Plays the browser for the sign-in [activity] started: opens the authorize page (as [loginHint] when
     * given), follows its redirect back into the app (with [code] in place of the issued one, if given) and
     * hands the result to [activity].
     */
    fun playBrowser(activity: Activity, loginHint: String? = null, code: String? = null) {
        val forResult = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, forResult.intent).setup()
        var authorize = shadowOf(management.get()).nextStartedActivity.data!!
        if (loginHint != null) authorize = authorize.buildUpon().appendQueryParameter("login_hint", loginHint).build()
        val connection = URL(authorize.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        var redirect = Uri.parse(connection.getHeaderField("Location"))
        connection.disconnect()
        if (code != null) redirect = Uri.parse(redirect.toString().replace(redirect.getQueryParameter("code")!!, code))
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).create()
        management.newIntent(shadowOf(receiver.get()).nextStartedActivity).pause().resume()
        val result = shadowOf(management.get())
        shadowOf(activity).receiveResult(forResult.intent, result.resultCode, result.resultIntent)
    }

    /** Runs the main looper, letting background work land, until [done] or [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Launches the activity [intent] names, as the system would. */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The texts of the visible views, the WebViews' HTML and an open dialog's text. */
    fun describe(activity: Activity): String {
        val lines = ArrayList<String>()
        describe(activity.window.decorView, lines)
        ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.let {
            lines.add("[dialog]")
            describe(it.window!!.decorView, lines)
        }
        return lines.joinToString("\n")
    }

    /** The visible view under [view] that shows [text]. */
    fun findText(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    private fun describe(view: View, lines: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is WebView -> shadowOf(view).lastLoadDataWithBaseURL?.data?.let { lines.add("[web] $it") }
            is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let { lines.add(it) }
            is ViewGroup -> for (i in 0 until view.childCount) describe(view.getChildAt(i), lines)
        }
    }
}
