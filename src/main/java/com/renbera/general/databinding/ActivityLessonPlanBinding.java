/*
 * View binding for the activity_lesson_plan layout, whose root is the navigation drawer itself.
 * inflate builds the view tree and hands it to bind. bind looks up the content holder and the
 * navigation content, wraps the latter in its own NavigationContentBinding, and builds the
 * binding. The first missing view ends the lookup with an exception naming its id.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.renbera.general.R;

public final class ActivityLessonPlanBinding implements ViewBinding {
  /**
   * Also exposed as navigationDrawer; both fields refer to the root view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentHolder;

  @NonNull
  public final NavigationContentBinding navigationContent;

  @NonNull
  public final DrawerLayout navigationDrawer;

  private ActivityLessonPlanBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentHolder, @NonNull NavigationContentBinding navigationContent,
      @NonNull DrawerLayout navigationDrawer) {
    this.rootView = rootView;
    this.contentHolder = contentHolder;
    this.navigationContent = navigationContent;
    this.navigationDrawer = navigationDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLessonPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for its layout parameters, and the view is added by hand below. parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lesson_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonPlanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break id names the view that was
    // missing.
    missingId: {
      id = R.id.content_holder;
      FrameLayout contentHolder = rootView.findViewById(id);
      if (contentHolder == null) {
        break missingId;
      }

      id = R.id.navigation_content;
      View navigationContent = rootView.findViewById(id);
      if (navigationContent == null) {
        break missingId;
      }
      // The included layout gets its own binding, whose bind checks that layout's required views
      // in turn.
      NavigationContentBinding binding_navigationContent =
          NavigationContentBinding.bind(navigationContent);

      // The drawer is the root itself, so this cast throws ClassCastException when the root is not
      // a DrawerLayout.
      DrawerLayout navigationDrawer = (DrawerLayout) rootView;

      return new ActivityLessonPlanBinding((DrawerLayout) rootView, contentHolder,
          binding_navigationContent, navigationDrawer);
    }
    // getResourceName turns the numeric id into its resource name for the message, for example the
    // content_holder name when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
