/*
 * Typed access to the fragment_interactive_content layout. It exposes a ChipGroup, a
 * HorizontalScrollView, a ViewPager2 pager and a ConstraintLayout named main. The class adds no
 * variable accessors, so callers use it only to reach these views after inflate or bind.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;
import com.renbera.general.R;

public abstract class FragmentInteractiveContentBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final HorizontalScrollView chipScroll;

  @NonNull
  public final ViewPager2 interactiveContentPager;

  @NonNull
  public final ConstraintLayout main;

  protected FragmentInteractiveContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChipGroup chipGroup, HorizontalScrollView chipScroll,
      ViewPager2 interactiveContentPager, ConstraintLayout main) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroup = chipGroup;
    this.chipScroll = chipScroll;
    this.interactiveContentPager = interactiveContentPager;
    this.main = main;
  }

  @NonNull
  public static FragmentInteractiveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false the view is not added, and root may be null; the single-argument
    // overload below relies on that.
    return ViewDataBinding.<FragmentInteractiveContentBinding>inflateInternal(inflater,
        R.layout.fragment_interactive_content, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInteractiveContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached view with no parent.
    return inflate(inflater, null, false);
  }

  public static FragmentInteractiveContentBinding bind(@NonNull View view) {
    // The mapper creates FragmentInteractiveContentBindingImpl for this layout id once the root
    // tag matches, so the cast holds.
    return (FragmentInteractiveContentBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.fragment_interactive_content);
  }
}
