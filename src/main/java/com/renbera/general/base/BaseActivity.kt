/*
 * Fixes the order every screen follows in onCreate: injection before the framework's own setup,
 * then the view model, then the binding. Subclasses can therefore use viewModel and binding right
 * after calling super.onCreate. Screens that report failures call showError, which shows an
 * ErrorDialog through the activity's fragment manager.
 */
package com.renbera.general.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.renbera.general.R
import com.renbera.general.appsetup.AppSetupManager
import com.renbera.general.fragments.ErrorDialog
import com.renbera.modules.audio.InternalMediaPlayer
import com.renbera.modules.chat.ChatManager
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * Injects the screen, creates its view model of [viewModelType] and its binding; fragments are
 * injected through [fragmentAndroidInjector].
 */
abstract class BaseActivity<VM : ViewModel, B : ViewBinding> : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fragmentAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var appSetupManager: AppSetupManager

    @Inject
    lateinit var mediaPlayer: InternalMediaPlayer

    @Inject
    lateinit var chatManager: ChatManager

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    lateinit var binding: B

    protected abstract var viewModelType: Class<out VM>

    protected abstract val layoutRes: Int

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so fragments restored by super.onCreate already
        // find fragmentAndroidInjector set when they inject themselves.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // The provider is scoped to this activity, so a configuration change returns the same view
        // model instance. The unchecked cast only narrows Class<out VM> to Class<VM> for the
        // lookup.
        viewModel = ViewModelProvider(this, viewModelFactory)[viewModelType as Class<VM>]
        inflateViewBinding()
    }

    /** Data-binding screens get their binding from [layoutRes]; view-binding screens override this. */
    @Suppress("UNCHECKED_CAST")
    protected open fun inflateViewBinding() {
        // setContentView both inflates layoutRes and installs it as the content. The cast to B
        // holds only when B is the data-binding class for that layout.
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, layoutRes) as B
    }

    /**
     * Fragments asking this activity for an injector receive the fragment injector; the cast
     * widens its type parameter to fit the HasAndroidInjector contract.
     */
    @Suppress("UNCHECKED_CAST")
    override fun androidInjector(): AndroidInjector<Any> = fragmentAndroidInjector as AndroidInjector<Any>

    fun showError(message: String) {
        // Uses the app's default error title.
        showError(message, getString(R.string.error_title))
    }

    open fun showError(message: String, title: String) {
        // The dialog's callback is empty, so dismissing it triggers nothing further; the tag
        // "error" identifies it in supportFragmentManager.
        ErrorDialog(title, message, getString(android.R.string.ok)) {}.show(supportFragmentManager, "error")
    }
}
