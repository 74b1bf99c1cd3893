/*
 * Gives typed access to the navigation_content layout: a LinearLayout root holding the
 * right_drawer ExpandableListView. Both inflate overloads end in bind, which looks up that one
 * child and throws, naming the ID, when it is absent.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbera.general.R;

public final class NavigationContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView rightDrawer;

  private NavigationContentBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView rightDrawer) {
    this.rootView = rootView;
    this.rightDrawer = rightDrawer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the parent's layout params; with
    // attachToParent true the parent may not be null.
    View root = inflater.inflate(R.layout.navigation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.right_drawer;
      ExpandableListView rightDrawer = rootView.findViewById(id);
      if (rightDrawer == null) {
        break missingId;
      }

      // The root handed to bind must itself be a LinearLayout, or this cast throws.
      return new NavigationContentBinding((LinearLayout) rootView, rightDrawer);
    }
    // Reached only when right_drawer is not found, and id still holds that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
