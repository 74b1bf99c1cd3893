/*
 * Typed access to the activity_facts_auth layout, whose only named view is the progress bar.
 * inflate creates the view tree and the binding together using the default binding component. bind
 * wraps an existing view through the data-binding mapper, which checks the root's layout tag.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbera.general.R;

public abstract class ActivityFactsAuthBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progress;

  protected ActivityFactsAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
  }

  @NonNull
  public static ActivityFactsAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root; root may be null when
    // attachToRoot is false.
    return ViewDataBinding.<ActivityFactsAuthBinding>inflateInternal(inflater,
        R.layout.activity_facts_auth, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFactsAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFactsAuthBinding bind(@NonNull View view) {
    // The cast follows from the layout id passed: for activity_facts_auth the mapper creates an
    // ActivityFactsAuthBindingImpl.
    return (ActivityFactsAuthBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.activity_facts_auth);
  }
}
