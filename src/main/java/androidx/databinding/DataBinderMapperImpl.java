/*
 * Resolves the three data-bound layouts to their binding classes in both directions. getDataBinder
 * turns a layout id plus its inflated root into a binding, getLayoutId turns a root tag back into
 * a layout id, and convertBrIdToString names the variable ids from BR. Layout ids and tags outside
 * the three give null or 0 rather than an exception, so callers can treat them as not data-bound.
 */
package androidx.databinding;

import android.view.View;

import com.renbera.general.R;
import com.renbera.general.databinding.ActivityFactsAuthBindingImpl;
import com.renbera.general.databinding.FragmentHeaderBindingImpl;
import com.renbera.general.databinding.FragmentInteractiveContentBindingImpl;

/** The mapper DataBindingUtil instantiates by name: layout id and root tag to binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // layoutName doubles as the membership test: an unknown layout id stops here with null before
    // the view is inspected.
    String name = layoutName(layoutId);
    if (name == null) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The root must carry the tag its layout was inflated with; fragment_header, for example,
    // expects "layout/fragment_header_0". Any other tag means the view belongs to a different
    // layout.
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_header) {
      return new FragmentHeaderBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_interactive_content) {
      return new FragmentInteractiveContentBindingImpl(component, view);
    }
    // Only activity_facts_auth can reach this point, because layoutName has already returned null
    // for every other id.
    return new ActivityFactsAuthBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the data-bound layouts has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_header_0".equals(tag)) {
      return R.layout.fragment_header;
    }
    if ("layout/fragment_interactive_content_0".equals(tag)) {
      return R.layout.fragment_interactive_content;
    }
    if ("layout/activity_facts_auth_0".equals(tag)) {
      return R.layout.activity_facts_auth;
    }
    // 0 is returned for any tag not listed above, including null.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // These ids match the constants in BR: 0 for _all and 15 for model.
    switch (localId) {
      case 0:
        return "_all";
      case 15:
        return "model";
      default:
        return null;
    }
  }

  private static String layoutName(int layoutId) {
    if (layoutId == R.layout.fragment_header) {
      return "fragment_header";
    }
    if (layoutId == R.layout.fragment_interactive_content) {
      return "fragment_interactive_content";
    }
    if (layoutId == R.layout.activity_facts_auth) {
      return "activity_facts_auth";
    }
    return null;
  }
}
