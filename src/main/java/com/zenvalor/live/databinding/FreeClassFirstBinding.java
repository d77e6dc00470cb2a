/*
 * Binds one free-class row from a PublicClassModel. The model's checked flag drives both the
 * checkbox and the title colour. The model's topic fills the title, and its name and intro are
 * joined into one label. setPublicClass marks bit 0x1 and requests a rebind, and executeBindings
 * pushes all four values whenever that bit or the full-invalidate bit is set.
 */
package com.zenvalor.live.databinding;

import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.PublicClassModel;

public class FreeClassFirstBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView titleView;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    private final TextView progressView;
    private long dirtyFlags = -1;

    @Nullable
    private PublicClassModel publicClass;

    static {
        // Only slot 4 is found by id; the root and slots 1 to 3 are found by binding tags and
        // written by the bindings.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.tv_progress, 4);
    }

    public FreeClassFirstBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root, three tagged views and the one id-mapped view.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.progressView = (TextView) bindings[3];
        this.progressView.setTag(null);
        this.nameView = (TextView) bindings[4];
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 means "refresh everything"; the 0x3 mask below covers it together with the model
            // bit 0x1.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 is the only variable; any other id returns false.
        if (7 == variableId) {
            setPublicClass((PublicClassModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPublicClass(@Nullable PublicClassModel publicClass) {
        this.publicClass = publicClass;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int titleViewCOLOR_F73657CommentEmoColorD6d6d6 = 0;
        java.lang.String progressViewAndroidStringSlashNameViewAndroidStringOneSpaceProgressViewNameIntro = null;
        java.lang.String progressViewAndroidStringSlashNameViewAndroidStringOneSpace = null;
        PublicClassModel publicClass = null;
        java.lang.String topic = null;
        boolean progressViewAndroidStringSlashNameViewAndroidStringSlashdefaultZero = false;
        java.lang.String progressViewAndroidStringSlashNameViewAndroidStringSlash = null;
        java.lang.String nameViewAndroidStringOneSpace = null;
        java.lang.String progressViewNameIntro = null;
        java.lang.String name = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        publicClass = this.publicClass;


        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model, topic, name and intro stay null and checked stays false, so the
            // row shows as unchecked with the unchecked title colour.
            if (publicClass != null) {
                topic = publicClass.getTopic();
                name = publicClass.getName();
                progressViewNameIntro = publicClass.getNameIntro();
                progressViewAndroidStringSlashNameViewAndroidStringSlashdefaultZero = publicClass.isChecked();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (progressViewAndroidStringSlashNameViewAndroidStringSlashdefaultZero) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // The label is built as name + " - " + intro. For example, name "Math" and intro
            // "Intro" give "Math - Intro". Java string concatenation turns null parts into "null",
            // so a null model gives "null - null".
            nameViewAndroidStringOneSpace = name + " ";

            // Checked rows use color_f73657 and unchecked rows use color_333333, both resolved
            // through the title view's resources.
            if (progressViewAndroidStringSlashNameViewAndroidStringSlashdefaultZero) {
                titleViewCOLOR_F73657CommentEmoColorD6d6d6 = getColorFromResource(this.titleView, R.color.color_f73657);
            } else {
                titleViewCOLOR_F73657CommentEmoColorD6d6d6 = getColorFromResource(this.titleView, R.color.color_333333);
            }

            progressViewAndroidStringSlashNameViewAndroidStringSlash = nameViewAndroidStringOneSpace + "-";

            progressViewAndroidStringSlashNameViewAndroidStringOneSpace = progressViewAndroidStringSlashNameViewAndroidStringSlash + " ";

            progressViewAndroidStringSlashNameViewAndroidStringOneSpaceProgressViewNameIntro = progressViewAndroidStringSlashNameViewAndroidStringOneSpace + progressViewNameIntro;

        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The checkbox is set from the model's isChecked; nothing here writes a user toggle
            // back to the model.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, progressViewAndroidStringSlashNameViewAndroidStringSlashdefaultZero);
            TextViewBindingAdapter.setText(this.progressView, progressViewAndroidStringSlashNameViewAndroidStringOneSpaceProgressViewNameIntro);
            TextViewBindingAdapter.setText(this.titleView, topic);
            this.titleView.setTextColor(titleViewCOLOR_F73657CommentEmoColorD6d6d6);
        }
    }

    @NonNull
    public static FreeClassFirstBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, throwing with the tag it found.
        if (!"layout/item_free_class_first_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FreeClassFirstBinding(bindingComponent, view);
    }
}
