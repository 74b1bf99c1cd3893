/*
 * Gives typed access to the views of the lesson_plan_item_card layout, whose root is a CardView.
 * Both inflate overloads end in bind, which looks up six child views by ID and keeps them with the
 * root in one immutable holder. A missing view stops bind with an exception that names its ID.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renbera.general.R;

public final class LessonPlanItemCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout attachedFileContainer;

  @NonNull
  public final WebView description;

  @NonNull
  public final View documentSpacer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleBold;

  @NonNull
  public final TextView titleNormal;

  private LessonPlanItemCardBinding(@NonNull CardView rootView,
      @NonNull LinearLayout attachedFileContainer, @NonNull WebView description,
      @NonNull View documentSpacer, @NonNull TextView subtitle, @NonNull TextView titleBold,
      @NonNull TextView titleNormal) {
    this.rootView = rootView;
    this.attachedFileContainer = attachedFileContainer;
    this.description = description;
    this.documentSpacer = documentSpacer;
    this.subtitle = subtitle;
    this.titleBold = titleBold;
    this.titleNormal = titleNormal;
  }

  /**
   * Returns the CardView that bind received, so it is the very view the layout was inflated into.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonPlanItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonPlanItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent only supply layout params, and the view
    // is added by hand below. When attachToParent is true, parent must not be null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.lesson_plan_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonPlanItemCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break the exception can name the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.attached_file_container;
      LinearLayout attachedFileContainer = rootView.findViewById(id);
      if (attachedFileContainer == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.document_spacer;
      View documentSpacer = rootView.findViewById(id);
      if (documentSpacer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.titleBold;
      TextView titleBold = rootView.findViewById(id);
      if (titleBold == null) {
        break missingId;
      }

      id = R.id.titleNormal;
      TextView titleNormal = rootView.findViewById(id);
      if (titleNormal == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CardView; any other root throws
      // ClassCastException here.
      return new LessonPlanItemCardBinding((CardView) rootView, attachedFileContainer,
          description, documentSpacer, subtitle, titleBold, titleNormal);
    }
    // getResourceName gives the package:type/entry form, so a missing description view yields a
    // message ending in id/description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
