/*
 * Typed access to the fragment_header layout. It exposes eleven views as fields and holds a
 * FeatureViewModel as the bindable model variable. The concrete binding implements setModel.
 * FeatureActivity binds an existing header view, sets the model and the lifecycle owner, and wires
 * navigationButton. inflate and bind both go through the data-binding machinery with the default
 * component.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbera.general.R;
import com.renbera.general.viewmodels.FeatureViewModel;

public abstract class FragmentHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calendarEventFilterButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView featureTitle;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final FrameLayout leftItemContainer;

  @NonNull
  public final RelativeLayout moduleHeader;

  @NonNull
  public final ImageButton myidSettingsButton;

  @NonNull
  public final ImageButton navigationButton;

  @NonNull
  public final FrameLayout rightItemContainer;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final ImageView unreadMessageIcon;

  /**
   * Backing field for the model variable; it stays null until setModel is called.
   */
  @Bindable
  protected FeatureViewModel mModel;

  protected FragmentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calendarEventFilterButton, Button cancelButton, TextView featureTitle,
      ImageView headerImage, FrameLayout leftItemContainer, RelativeLayout moduleHeader,
      ImageButton myidSettingsButton, ImageButton navigationButton,
      FrameLayout rightItemContainer, EditText searchBar, ImageView unreadMessageIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarEventFilterButton = calendarEventFilterButton;
    this.cancelButton = cancelButton;
    this.featureTitle = featureTitle;
    this.headerImage = headerImage;
    this.leftItemContainer = leftItemContainer;
    this.moduleHeader = moduleHeader;
    this.myidSettingsButton = myidSettingsButton;
    this.navigationButton = navigationButton;
    this.rightItemContainer = rightItemContainer;
    this.searchBar = searchBar;
    this.unreadMessageIcon = unreadMessageIcon;
  }

  /**
   * Implemented by the concrete binding; Kotlin code such as FeatureActivity reaches it by
   * assigning the model property.
   */
  public abstract void setModel(@Nullable FeatureViewModel model);

  @Nullable
  public FeatureViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the view joins root; when it is false, root may be null.
    return ViewDataBinding.<FragmentHeaderBinding>inflateInternal(inflater,
        R.layout.fragment_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHeaderBinding bind(@NonNull View view) {
    // bind goes through the data-binding mapper. The mapper accepts the view only if its tag is
    // "layout/fragment_header_0", and otherwise throws.
    return (FragmentHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.fragment_header);
  }
}
