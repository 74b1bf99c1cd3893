/*
 * Checks that the about-us and content-only screens load the htmlItems string of their config JSON
 * into about_us_webview, and that a failed refetch leaves the page as it was. served reads the
 * expected string straight from the stubs/config file. shownHtml waits for the WebView's last
 * loadDataWithBaseURL call through its Robolectric shadow.
 */
package com.renbera.modules

import android.app.Activity
import android.webkit.WebView
import com.renbera.TestApp
import com.renbera.general.R
import com.renbera.modules.aboutus.AboutUsActivity
import com.renbera.modules.contentonly.ContentOnlyActivity
import com.renbera.start.Host
import com.renbera.stubs.StubServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentPagesTest {
    @Before
    fun startStubs() = Host.prepare()

    private fun served(name: String) =
        Regex("\"htmlItems\"\\s*:\\s*\"(.*)\"").find(File("stubs/config/$name").readText())!!.groupValues[1]

    private fun shownHtml(activity: Activity): String? {
        // If the wait times out, the result is null, and the caller's assertEquals reports it.
        Host.idleUntil { shadowOf(activity.findViewById<WebView>(R.id.about_us_webview)).lastLoadDataWithBaseURL != null }
        return shadowOf(activity.findViewById<WebView>(R.id.about_us_webview)).lastLoadDataWithBaseURL?.data
    }

    @Test
    fun aboutUsShowsTheServedDocument() {
        val activity = TestApp.launch(AboutUsActivity::class.java) {
            // About us is reached through localhost and StubServer.PORT, while the content page
            // uses StubServer.BASE_URL.
            putExtra(AboutUsActivity.CONFIG_CONTENT_URL, "http://localhost:${StubServer.PORT}/config/about.json")
        }
        assertEquals(served("about.json"), shownHtml(activity))
    }

    @Test
    fun contentPageShowsTheServedDocument() {
        val activity = TestApp.launch(ContentOnlyActivity::class.java) {
            putExtra(ContentOnlyActivity.CONFIG_CONTENT_URL, StubServer.BASE_URL + "/config/content.json")
        }
        assertEquals(served("content.json"), shownHtml(activity))
    }

    @Test
    fun failedFetchKeepsThePage() {
        // Built with a Robolectric controller instead of TestApp.launch, so the test can pause and
        // resume the same instance.
        val controller = org.robolectric.Robolectric.buildActivity(ContentOnlyActivity::class.java,
            android.content.Intent(TestApp.app, ContentOnlyActivity::class.java)
                .putExtra(ContentOnlyActivity.CONFIG_CONTENT_URL, StubServer.BASE_URL + "/config/content.json")).setup()
        val before = shownHtml(controller.get())
        // The intent now names a config file the server lacks; resuming is expected to fetch
        // again, and the earlier page must still be shown.
        controller.get().intent.putExtra(ContentOnlyActivity.CONFIG_CONTENT_URL, StubServer.BASE_URL + "/config/missing.json")
        controller.pause().resume()
        assertEquals(before, shownHtml(controller.get()))
    }
}
