/*
 * Shows an HTML page, taken from a configuration fetched from a URL, in a WebView on a feature
 * screen with a navigation drawer. onCreate gets the view model and the WebView from the binding,
 * then observes the view model's retrievedConfig. onResume reads the URL from the launching
 * intent's extras, turns "http:" into "https:" and asks the view model to fetch it. When an
 * observed config carries htmlItems, that string is stored and setText sets up the WebView and
 * loads it.
 */
package com.renbera.modules.contentonly

import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.renbera.general.base.FeatureActivity
import com.renbera.general.databinding.ContentOnlyActivityBinding
import com.renbera.modules.contentonly.viewmodel.ContentOnlyViewModel

import java.net.URL

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class ContentOnlyActivity
    @Inject
    constructor() :
    FeatureActivity<ContentOnlyActivityBinding>() {
        private var webView: WebView? = null
        private var htmlString: String? = null
        var contentOnlyViewModel: ContentOnlyViewModel? = null

        companion object {
            /**
             * Extras key that the launching intent must fill with the config URL; onResume
             * force-unwraps both the extras and this string, so a missing key throws.
             */
            val CONFIG_CONTENT_URL = "com.aware3.contentonly.configurl"
        }

        // ================================================================================
        // ================================================================================
        // Override functions and methods

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            // viewModelFactory comes from FeatureActivity; ViewModelProvider returns the same view
            // model across configuration changes.
            contentOnlyViewModel =
                ViewModelProvider(this, viewModelFactory).get(ContentOnlyViewModel::class.java)

            webView = binding.aboutUsWebview

            initObservers()
        }

        fun initObservers() {
            // The observer is tied to this activity's lifecycle; a null config or null htmlItems
            // is ignored, leaving the page that was already loaded.
            contentOnlyViewModel?.let { nonNullContentOnlyViewModel ->
                nonNullContentOnlyViewModel.retrievedConfig?.observe(this, Observer { retrievedConfig ->
                    retrievedConfig?.let {
                        it.htmlItems?.let { htmlString ->
                            this.htmlString = htmlString
                            setText()
                        }
                    }
                })
            }
        }

        override fun onResume() {
            super.onResume()

            // Runs on every resume, so coming back to the screen fetches and reloads the page
            // again.
            val urlString = intent.extras!!.getString(CONFIG_CONTENT_URL)!!
            val newUrlString: String = urlString.replace("http:", "https:")
            // Throws if the URL is malformed
            val url = URL(newUrlString)
            retrieveConfig(newUrlString)
        }

        // ================================================================================
        // ================================================================================
        // Accessors and Mutators

        override val navigationList: ExpandableListView
            get() = binding.navigationContent.rightDrawer

        override val navigationDrawer: DrawerLayout
            get() = binding.navigationDrawer

        override val layoutRes: Int
            get() = com.renbera.general.R.layout.content_only_activity

        // ================================================================================
        // ================================================================================
        // Initializer methods

        override fun inflateViewBinding() {
            // binding must be assigned here before onCreate's body reads binding.aboutUsWebview.
            binding = ContentOnlyActivityBinding.inflate(layoutInflater)
            setContentView(binding.root)
        }

        private fun retrieveConfig(configUrl: String) {
            // Blocks the caller until retrieveConfig finishes on the IO dispatcher; the result
            // reaches the screen through the observer, not through a return value.
            runBlocking(Dispatchers.IO) {
                contentOnlyViewModel?.retrieveConfig(configUrl)
            }
        }

        private fun setText() {
            // Called only from the observer, after onCreate has set webView, and only once
            // htmlString has been stored, so both non-null assertions rely on that order.
            val webSettings = webView!!.settings
            webSettings.javaScriptEnabled = true
            webSettings.builtInZoomControls = false
            webSettings.allowFileAccess = true
            webSettings.domStorageEnabled = true

            // mixedContentMode exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This allows images to be loaded
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            // The page comes from the stored string rather than from a URL, and "about:blank" is
            // used as its history URL.
            webView!!.loadDataWithBaseURL(null, htmlString!!, "text/html", "utf-8", "about:blank")
        }

        class HeaderViewHolder {
            var title: TextView? = null
        }

    }
