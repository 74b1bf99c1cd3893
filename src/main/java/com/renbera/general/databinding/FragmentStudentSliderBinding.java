/*
 * View binding for fragment_student_slider: a HorizontalScrollView root and the student_list
 * LinearLayout it contains. inflate builds the view and passes it to bind. bind requires
 * student_list and, when it is absent, throws with its resource name.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbera.general.R;

public final class FragmentStudentSliderBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout studentList;

  private FragmentStudentSliderBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout studentList) {
    this.rootView = rootView;
    this.studentList = studentList;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudentSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the view is attached below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_student_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // student_list is the single required child, so it is the only id a failure can report.
      id = R.id.student_list;
      LinearLayout studentList = rootView.findViewById(id);
      if (studentList == null) {
        break missingId;
      }

      // The root is cast to HorizontalScrollView; a view of another type throws ClassCastException
      // here.
      return new FragmentStudentSliderBinding((HorizontalScrollView) rootView, studentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
