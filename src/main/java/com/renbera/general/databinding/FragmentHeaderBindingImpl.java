/*
 * Binds the header layout's title TextView to the title LiveData of a FeatureViewModel, and hands
 * the header's other views to the superclass fields. A call to setModel, or a change in the
 * observed title, sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the instance lock, registers the title LiveData in local field slot 0
 * and copies its current value into featureTitle. The constructor maps the views once and then
 * calls invalidateAll, so the first binding pass runs even before any model is set.
 */
package com.renbera.general.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbera.general.BR;
import com.renbera.general.R;

public class FragmentHeaderBindingImpl extends FragmentHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array passed to the superclass. Slots 0
        // and 1, the container and featureTitle, have no entry here, and the constructor clears
        // their tags once mapping is done.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.module_header, 2);
        sViewsWithIds.put(R.id.cancel_button, 3);
        sViewsWithIds.put(R.id.left_item_container, 4);
        sViewsWithIds.put(R.id.calendar_event_filter_button, 5);
        sViewsWithIds.put(R.id.myid_settings_button, 6);
        sViewsWithIds.put(R.id.right_item_container, 7);
        sViewsWithIds.put(R.id.navigation_button, 8);
        sViewsWithIds.put(R.id.unread_message_icon, 9);
        sViewsWithIds.put(R.id.search_bar, 10);
        sViewsWithIds.put(R.id.header_image, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout containerLayout;

    public FragmentHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: index 0 is the root container, index 1 is featureTitle, and indices 2 to
        // 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields and matches the single LiveData slot 0
        // used for model.title. Each cast must match the view type the layout declares for that
        // slot, or construction fails with ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[9]
            );
        // Clears the tags on featureTitle and the container, the two slots that have no id entry
        // in sViewsWithIds.
        this.featureTitle.setTag(null);
        this.containerLayout =  (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Leaves only the 0x4 bit set, so the first executeBindings pass updates featureTitle even
        // when no model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also drops the all-ones starting value. Any
                // nonzero value still passes the 0x7 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.model must be the same id passed to notifyPropertyChanged in setModel. Any other id
        // returns false and is ignored.
        if (BR.model == variableId) {
            setModel((com.renbera.general.viewmodels.FeatureViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.renbera.general.viewmodels.FeatureViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 marks the model reference as changed, so the next pass re-reads and
            // re-registers its title.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, by updateLiveDataRegistration in executeBindings, so any
        // other local id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ModelTitle, int fieldId) {
        // Marks the title dirty only for BR._all. Any other field id leaves the flags alone and
        // returns false, while true lets the base class go on to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so changes that arrive
        // during this pass set fresh bits and get a pass of their own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> modelTitle = null;
        com.renbera.general.viewmodels.FeatureViewModel model = mModel;
        java.lang.String modelTitleGet = null;

        // 0x7 covers all three bits, so a title change, a new model or invalidateAll each cause
        // the title to be re-read. For example, after setModel only 0x2 is set, and 0x2 & 0x7 is
        // nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read Model.title
                    modelTitle = model.getTitle();
                }
                // Registering slot 0 routes later title changes to onFieldChange. With a null
                // model, modelTitle stays null, the slot observes nothing, and featureTitle ends
                // up with null text.
                updateLiveDataRegistration(0, modelTitle);


                if (modelTitle != null) {
                    // read Model.title.getValue()
                    modelTitleGet = modelTitle.getValue();
                }
        }
        // Uses the same mask as above, so the text is written on every pass that had any dirty
        // bit, including null when the model or its value is null.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.featureTitle, modelTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.title
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
