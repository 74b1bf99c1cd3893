/*
 * View binding for the attached_file_item layout. inflate builds the row, and bind checks that the
 * file name text view exists inside it. The root LinearLayout doubles as
 * attachedFileItemContainer.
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

public final class AttachedFileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attachedFileItemContainer;

  @NonNull
  public final TextView fileName;

  private AttachedFileItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attachedFileItemContainer, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.attachedFileItemContainer = attachedFileItemContainer;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachedFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachedFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true the row is
    // added explicitly, and parent must then be non-null.
    View root = inflater.inflate(R.layout.attached_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachedFileItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, so no lookup is needed; the cast throws
      // ClassCastException for a root that is not a LinearLayout.
      LinearLayout attachedFileItemContainer = (LinearLayout) rootView;

      id = R.id.file_name;
      // file_name is the only required child. If it is absent, the block is left with id still
      // holding its value.
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      return new AttachedFileItemBinding((LinearLayout) rootView, attachedFileItemContainer,
          fileName);
    }
    // The message carries the resource name of file_name, the only id that can be missing here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
