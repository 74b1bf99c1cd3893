/*
 * View binding for content_only_activity: a drawer root holding a web view and an included
 * navigation content layout. bind finds the web view first, then the navigation content, and wraps
 * the latter in NavigationContentBinding. Whichever view is missing first is named in the thrown
 * exception.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.renbera.general.R;

public final class ContentOnlyActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final WebView aboutUsWebview;

  @NonNull
  public final NavigationContentBinding navigationContent;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final DrawerLayout navigationDrawer;

  private ContentOnlyActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull WebView aboutUsWebview, @NonNull NavigationContentBinding navigationContent,
      @NonNull DrawerLayout navigationDrawer) {
    this.rootView = rootView;
    this.aboutUsWebview = aboutUsWebview;
    this.navigationContent = navigationContent;
    this.navigationDrawer = navigationDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentOnlyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentOnlyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only provides layout parameters. Attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_only_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentOnlyActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If about_us_webview is missing, the lookup stops here and navigation_content is never
      // searched.
      id = R.id.about_us_webview;
      WebView aboutUsWebview = rootView.findViewById(id);
      if (aboutUsWebview == null) {
        break missingId;
      }

      id = R.id.navigation_content;
      View navigationContent = rootView.findViewById(id);
      if (navigationContent == null) {
        break missingId;
      }
      // Binding the included layout checks that layout's own required views as well.
      NavigationContentBinding binding_navigationContent =
          NavigationContentBinding.bind(navigationContent);

      // The root itself is the drawer; a root of any other type fails this cast.
      DrawerLayout navigationDrawer = (DrawerLayout) rootView;

      return new ContentOnlyActivityBinding((DrawerLayout) rootView, aboutUsWebview,
          binding_navigationContent, navigationDrawer);
    }
    // Resolved only on the failure path, where id holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
