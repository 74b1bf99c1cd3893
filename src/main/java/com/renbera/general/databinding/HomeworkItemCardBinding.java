/*
 * Binds the views of a homework item card whose root is itself a CardView, including a WebView for
 * the description and a Guideline. inflate creates the layout unattached and passes it to bind.
 * bind casts the root, then requires eight child ids in order, and throws a NullPointerException
 * with the name of the first id that is missing.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.renbera.general.R;

public final class HomeworkItemCardBinding implements ViewBinding {
  /**
   * Same object as cardView; getRoot returns this field.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The root view itself rather than a child found by id, so it needs no lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final WebView description;

  @NonNull
  public final TextView dueLabel;

  @NonNull
  public final TextView footer;

  @NonNull
  public final Guideline guideline8;

  /**
   * Typed as plain View, so whatever view type the layout uses for spacer is accepted without a
   * cast failure.
   */
  @NonNull
  public final View spacer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleBold;

  @NonNull
  public final TextView titleNormal;

  private HomeworkItemCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull WebView description, @NonNull TextView dueLabel, @NonNull TextView footer,
      @NonNull Guideline guideline8, @NonNull View spacer, @NonNull TextView subtitle,
      @NonNull TextView titleBold, @NonNull TextView titleNormal) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.description = description;
    this.dueLabel = dueLabel;
    this.footer = footer;
    this.guideline8 = guideline8;
    this.spacer = spacer;
    this.subtitle = subtitle;
    this.titleBold = titleBold;
    this.titleNormal = titleNormal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the card itself. A true attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.homework_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkItemCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException before any id is checked.
      CardView cardView = (CardView) rootView;

      // From here on, each id is recorded before its lookup so the error path can name it.
      id = R.id.description;
      WebView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.due_label;
      TextView dueLabel = rootView.findViewById(id);
      if (dueLabel == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      // The Guideline is checked like any other view, so a layout without guideline8 cannot be
      // bound.
      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = rootView.findViewById(id);
      if (spacer == null) {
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

      // rootView is cast again and passed as both root and cardView, so both fields hold the same
      // view.
      return new HomeworkItemCardBinding((CardView) rootView, cardView, description, dueLabel,
          footer, guideline8, spacer, subtitle, titleBold, titleNormal);
    }
    // Reached only through a break, when id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
