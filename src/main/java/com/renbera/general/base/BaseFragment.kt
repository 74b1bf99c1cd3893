/*
 * Base for fragments. onAttach injects the fragment, then onCreateView fetches the view model from
 * the host activity's scope and creates the binding whose root becomes the fragment's view.
 * Subclasses supply the view model class and layout, and may override inflateViewBinding for
 * view-binding layouts.
 */
package com.renbera.general.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** A fragment injected through its activity, sharing the activity's view model of [viewModelType]. */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding> : Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: VM

    lateinit var binding: B

    abstract var viewModelType: Class<out VM>

    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any later
        // lifecycle step uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoping to requireActivity means a fragment and its activity that ask for the same class
        // get one shared instance. requireActivity throws if the fragment is not attached.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)[viewModelType as Class<VM>]
        inflateViewBinding()
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    open fun inflateViewBinding() {
        // Inflated with no parent, so the root view's layout_ attributes are not resolved against
        // a container; the fragment manager attaches the returned view itself.
        binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, getLayoutRes(), null, false) as B
    }
}
