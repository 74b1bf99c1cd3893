/*
 * Adds a shared header to the base screen. After the base setup, it copies the module title from
 * the launching intent into the view model and binds the header view to that model. The header's
 * navigation button opens the drawer supplied by the subclass.
 */
package com.renbera.general.base

import android.os.Bundle
import android.view.Gravity
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.renbera.general.R
import com.renbera.general.databinding.FragmentHeaderBinding
import com.renbera.general.viewmodels.FeatureViewModel

/** A module screen: a header showing the module's title and a navigation drawer. */
abstract class FeatureActivity<B : ViewBinding> : BaseActivity<FeatureViewModel, B>() {
    override var viewModelType: Class<out FeatureViewModel> = FeatureViewModel::class.java

    abstract val navigationList: ExpandableListView

    abstract val navigationDrawer: DrawerLayout?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra yields null when the launcher put no MODULE_TITLE extra, and the title is
        // then null.
        viewModel.title.value = intent.getStringExtra(MODULE_TITLE)
        // This runs after super.onCreate because the feature_header view only exists once the
        // content binding has been created there. A null result from bind skips the header setup.
        DataBindingUtil.bind<FragmentHeaderBinding>(findViewById(R.id.feature_header))?.let { header ->
            header.model = viewModel
            // A lifecycle owner is needed for the header to observe lifecycle-aware values in the
            // model.
            header.lifecycleOwner = this
            // Screens without a drawer return null for navigationDrawer, and the button then does
            // nothing. END opens the drawer from the trailing edge.
            header.navigationButton.setOnClickListener { navigationDrawer?.openDrawer(Gravity.END) }
        }
    }

    companion object {
        /**
         * Intent extra key under which the launcher passes the module's title.
         */
        const val MODULE_TITLE = "com.aware3.module.title"
    }
}
