/*
 * View binding for homework_header_row: a LinearLayout root with a title and a subtitle text view.
 * bind looks up the subtitle first and then the title. The first one missing ends the lookup, and
 * its resource name goes into the thrown NullPointerException.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbera.general.R;

public final class HomeworkHeaderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  private HomeworkHeaderRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerSubtitle, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout parameters; attaching below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.homework_header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkHeaderRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If header_subtitle is absent, header_title is never checked, so the message names the
      // subtitle even when both views are missing.
      id = R.id.header_subtitle;
      TextView headerSubtitle = rootView.findViewById(id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new HomeworkHeaderRowBinding((LinearLayout) rootView, headerSubtitle, headerTitle);
    }
    // id still holds whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
