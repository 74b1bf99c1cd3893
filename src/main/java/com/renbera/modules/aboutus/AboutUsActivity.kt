/*
 * Shows an HTML page in a WebView, taken from a config fetched from a URL passed in the launching
 * intent's extras. Each onResume reads that URL, swaps http: for https:, and asks the view model
 * to retrieve the config. The observer registered in onCreate receives the resulting
 * ConfigListItem and, when it carries htmlItems, stores and renders them. onCreate must run first
 * so the view model and webView exist before onResume triggers the fetch.
 */
package com.renbera.modules.aboutus

import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renbera.general.R
import com.renbera.general.base.FeatureActivity
import com.renbera.general.databinding.ContentOnlyActivityBinding
import com.renbera.modules.contentonly.model.ConfigListItem
import com.renbera.modules.aboutus.viewmodel.AboutUsViewModel
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class AboutUsActivity @Inject constructor() : FeatureActivity<ContentOnlyActivityBinding>() {
    private var webView: WebView? = null
    var aboutUsViewModel: AboutUsViewModel? = null

    private var htmlString: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so the same view model and its retrievedConfig outlive
        // configuration changes.
        aboutUsViewModel = ViewModelProvider(this, viewModelFactory)[AboutUsViewModel::class.java]
        webView = binding.aboutUsWebview
        initObservers()
    }

    fun initObservers() {
        // Runs for each new config value; items without htmlItems are ignored, leaving whatever
        // page was last shown.
        aboutUsViewModel?.retrievedConfig?.observe(this, Observer<ConfigListItem> { configListItem ->
            configListItem?.let {
                val htmlItems = it.htmlItems
                htmlItems?.let {
                    htmlString = it
                    setText()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Both the extras and the CONFIG_CONTENT_URL string must be present; a missing one throws
        // here.
        val bundle = intent.extras!!
        val configUrlStr = bundle.getString(CONFIG_CONTENT_URL)!!
        val fullRequestUrlStr = configUrlStr.replace("http:", "https:")
        val fullRequestUrl = URL(fullRequestUrlStr)
        retrieveConfig(fullRequestUrlStr)
    }

    override fun inflateViewBinding() {
        binding = ContentOnlyActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun retrieveConfig(configUrl: String) {
        // Waits for the view model call to return; the page itself is rendered from the
        // retrievedConfig observer, not from this call.
        runBlocking(Dispatchers.IO) {
            aboutUsViewModel?.retrieveConfig(configUrl)
        }
    }

    private fun setText() {
        val htmlWebView = webView!!
        val settings = htmlWebView.settings
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = false
        settings.allowFileAccess = false
        settings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Renders htmlString as inline UTF-8 HTML with a null base URL; htmlString is always set
        // by the observer before this runs.
        webView!!.loadDataWithBaseURL(null, htmlString!!, "text/html", "utf-8", "about:blank")
    }

    override val navigationList: ExpandableListView
        get() = binding.navigationContent.rightDrawer

    override val navigationDrawer: DrawerLayout?
        get() = binding.navigationDrawer

    class HeaderViewHolder {
        var title: TextView? = null
    }

    companion object {
        /**
         * Intent extra key under which callers pass the config URL read in onResume.
         */
        val CONFIG_CONTENT_URL = "com.aware3.aboutus.configurl"
    }

    override val layoutRes: Int
        get() = R.layout.about_us_activity
}
