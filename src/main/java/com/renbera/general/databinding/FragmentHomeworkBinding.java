/*
 * Holds direct references to the views of the homework fragment layout and builds itself either by
 * inflating that layout or by binding a root that is already inflated. Both inflate overloads
 * inflate without attaching, add the root to the parent if asked, and then hand it to bind. bind
 * looks up each of the seventeen required views by id in a fixed order and calls the constructor
 * only when all of them are found. The first absent id stops the search and is reported by
 * resource name in a NullPointerException.
 */
package com.renbera.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renbera.general.R;

public final class FragmentHomeworkBinding implements ViewBinding {
  /**
   * Root returned by getRoot: the same view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This FrameLayout and the other state FrameLayouts are only exposed here; nothing in this class
   * changes their visibility or content.
   */
  @NonNull
  public final FrameLayout accountPastDueState;

  @NonNull
  public final Spinner dateSelector;

  @NonNull
  public final LinearLayout dateSelectorLayout;

  @NonNull
  public final FrameLayout errorState;

  @NonNull
  public final TextView filterLabel;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final Spinner filterSelector;

  @NonNull
  public final FrameLayout homeworkNotEnabledState;

  @NonNull
  public final RecyclerView homeworkRecycler;

  @NonNull
  public final ImageButton nextTerm;

  @NonNull
  public final FrameLayout noItemState;

  @NonNull
  public final ImageButton previousTerm;

  @NonNull
  public final Spinner schoolSelector;

  @NonNull
  public final LinearLayout schoolSelectorLayout;

  @NonNull
  public final ImageView schoolSpinnerIndicator;

  @NonNull
  public final Spinner sortSelector;

  @NonNull
  public final FrameLayout studentSliderFragment;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentHomeworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout accountPastDueState, @NonNull Spinner dateSelector,
      @NonNull LinearLayout dateSelectorLayout, @NonNull FrameLayout errorState,
      @NonNull TextView filterLabel, @NonNull LinearLayout filterLayout,
      @NonNull Spinner filterSelector, @NonNull FrameLayout homeworkNotEnabledState,
      @NonNull RecyclerView homeworkRecycler, @NonNull ImageButton nextTerm,
      @NonNull FrameLayout noItemState, @NonNull ImageButton previousTerm,
      @NonNull Spinner schoolSelector, @NonNull LinearLayout schoolSelectorLayout,
      @NonNull ImageView schoolSpinnerIndicator, @NonNull Spinner sortSelector,
      @NonNull FrameLayout studentSliderFragment) {
    this.rootView = rootView;
    this.accountPastDueState = accountPastDueState;
    this.dateSelector = dateSelector;
    this.dateSelectorLayout = dateSelectorLayout;
    this.errorState = errorState;
    this.filterLabel = filterLabel;
    this.filterLayout = filterLayout;
    this.filterSelector = filterSelector;
    this.homeworkNotEnabledState = homeworkNotEnabledState;
    this.homeworkRecycler = homeworkRecycler;
    this.nextTerm = nextTerm;
    this.noItemState = noItemState;
    this.previousTerm = previousTerm;
    this.schoolSelector = schoolSelector;
    this.schoolSelectorLayout = schoolSelectorLayout;
    this.schoolSpinnerIndicator = schoolSpinnerIndicator;
    this.sortSelector = sortSelector;
    this.studentSliderFragment = studentSliderFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view below keeps the parent's layout params on the root while
    // still returning the root itself. If attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeworkBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still names the lookup that
    // failed.
    int id;
    // Each break leaves this block, skips the constructor call and falls through to the exception
    // below.
    missingId: {
      // id is set before each lookup, and the order of the checks decides which id is reported
      // when several are missing. For example, if both date_selector and error_state are absent,
      // only date_selector is named.
      id = R.id.account_past_due_state;
      FrameLayout accountPastDueState = rootView.findViewById(id);
      if (accountPastDueState == null) {
        break missingId;
      }

      id = R.id.date_selector;
      Spinner dateSelector = rootView.findViewById(id);
      if (dateSelector == null) {
        break missingId;
      }

      id = R.id.date_selector_layout;
      LinearLayout dateSelectorLayout = rootView.findViewById(id);
      if (dateSelectorLayout == null) {
        break missingId;
      }

      id = R.id.error_state;
      FrameLayout errorState = rootView.findViewById(id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.filter_label;
      TextView filterLabel = rootView.findViewById(id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      LinearLayout filterLayout = rootView.findViewById(id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_selector;
      Spinner filterSelector = rootView.findViewById(id);
      if (filterSelector == null) {
        break missingId;
      }

      id = R.id.homework_not_enabled_State;
      FrameLayout homeworkNotEnabledState = rootView.findViewById(id);
      if (homeworkNotEnabledState == null) {
        break missingId;
      }

      // findViewById searches the whole tree under rootView, so these views may sit at any depth,
      // not only as direct children.
      id = R.id.homework_recycler;
      RecyclerView homeworkRecycler = rootView.findViewById(id);
      if (homeworkRecycler == null) {
        break missingId;
      }

      id = R.id.next_term;
      ImageButton nextTerm = rootView.findViewById(id);
      if (nextTerm == null) {
        break missingId;
      }

      id = R.id.no_item_state;
      FrameLayout noItemState = rootView.findViewById(id);
      if (noItemState == null) {
        break missingId;
      }

      id = R.id.previous_term;
      ImageButton previousTerm = rootView.findViewById(id);
      if (previousTerm == null) {
        break missingId;
      }

      id = R.id.school_selector;
      Spinner schoolSelector = rootView.findViewById(id);
      if (schoolSelector == null) {
        break missingId;
      }

      id = R.id.school_selector_layout;
      LinearLayout schoolSelectorLayout = rootView.findViewById(id);
      if (schoolSelectorLayout == null) {
        break missingId;
      }

      id = R.id.school_spinner_indicator;
      ImageView schoolSpinnerIndicator = rootView.findViewById(id);
      if (schoolSpinnerIndicator == null) {
        break missingId;
      }

      id = R.id.sort_selector;
      Spinner sortSelector = rootView.findViewById(id);
      if (sortSelector == null) {
        break missingId;
      }

      // Last required lookup: reaching the constructor means none of the seventeen returned null.
      id = R.id.studentSliderFragment;
      FrameLayout studentSliderFragment = rootView.findViewById(id);
      if (studentSliderFragment == null) {
        break missingId;
      }

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException, which
      // the missing-id path does not handle.
      return new FragmentHomeworkBinding((ConstraintLayout) rootView, accountPastDueState,
          dateSelector, dateSelectorLayout, errorState, filterLabel, filterLayout, filterSelector,
          homeworkNotEnabledState, homeworkRecycler, nextTerm, noItemState, previousTerm,
          schoolSelector, schoolSelectorLayout, schoolSpinnerIndicator, sortSelector,
          studentSliderFragment);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
