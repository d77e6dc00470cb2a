/*
 * Fills one course row in the search results from a CourseListBean and sends row clicks to a
 * SearchPresenter. Setters store the value, raise a dirty bit and request a rebind.
 * executeBindings later snapshots and clears the bits under the lock, reads the course once, and
 * pushes text, image, visibility and price color to the views. The click listener is attached only
 * on a full rebind, while the presenter and course are looked up at click time, so changing either
 * needs no view update.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.SearchListModel;
import com.zenvalor.live.presenter.SearchPresenter;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.widget.OvalImageView;

/**
 * Binds one course row of search results. Dirty bits are 0x1 for course, 0x2 for clickHandler and
 * 0x4 for a full rebind. 0x8/0x10 and 0x20/0x40 record which branch of the money and isCyrabex
 * tests was taken.
 */
public class ItemDbSearchListItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The title and discount views are only looked up by id and this class never writes to
        // them, which is why their tags are not cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.tv_discount, 8);
    }

    @NonNull
    public final TextView topicNumText;
    @NonNull
    public final OvalImageView logoImage;
    @NonNull
    public final TextView learningNumText;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final TextView liveNameText;
    @NonNull
    public final TextView moneyText;
    @NonNull
    public final TextView titleText;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private SearchListModel.CourseListBean course;
    @NonNull
    private final TextView cyrabexLabel;
    /**
     * Starts at -1 so every bit reads dirty until invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private SearchPresenter clickHandler;
    @NonNull
    private final RelativeLayout rootLayout;

    public ItemDbSearchListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Nine slots: indexes 0 to 6 hold tagged views bound below, and 7 and 8 hold the id-only
        // views.
        final Object[] bindings = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.topicNumText = (TextView) bindings[5];
        this.topicNumText.setTag(null);
        this.logoImage = (OvalImageView) bindings[1];
        this.logoImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cyrabexLabel = (TextView) bindings[3];
        this.cyrabexLabel.setTag(null);
        this.learningNumText = (TextView) bindings[2];
        this.learningNumText.setTag(null);
        this.discountText = (TextView) bindings[8];
        this.liveNameText = (TextView) bindings[4];
        this.liveNameText.setTag(null);
        this.moneyText = (TextView) bindings[6];
        this.moneyText.setTag(null);
        this.titleText = (TextView) bindings[7];
        setRootTag(view);
        // One listener instance serves the whole binding; its source id 1 is passed back into
        // _internalCallbackOnClick.
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized ( this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized ( this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 2 and 6 are the variable ids for course and clickHandler; any other id returns false so
        // the caller knows it was not applied.
        if (2 == variableId) {
            setCourse((SearchListModel.CourseListBean) variable);
        } else if (6 == variableId) {
            setClickHandler((SearchPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCourse(@Nullable SearchListModel.CourseListBean course) {
        this.course = course;
        synchronized ( this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's property 2 before scheduling the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setClickHandler(@Nullable SearchPresenter clickHandler) {
        this.clickHandler = clickHandler;
        synchronized ( this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a setter racing with this pass sets a
        // fresh bit that triggers the next pass instead of being lost.
        synchronized ( this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean courseIsCyrabex = false;
        com.zenvalor.live.model.SearchListModel.CourseListBean course = this.course;
        String courseLearningNum = null;
        String courseLogo = null;
        double courseMoney = 0;
        boolean courseMoneyBoolean = false;
        String courseMoneyDouble = null;
        String courseLiveName = null;
        int booleanCourseIsCyrabexViewVISIBLEViewGONE = 0;
        String courseLearningNumIntString2String = null;
        String courseShowTopicNum = null;
        SearchPresenter clickHandler = this.clickHandler;
        int colorMoneyText = 0;

        // Mask 0x5 means the course changed or a full rebind is due; a clickHandler-only change
        // (0x2) updates no view.
        if ((dirtyFlags & 0x5L) != 0) {


            // A null course leaves every local at its default: null strings, isCyrabex false and
            // money 0. The label is then hidden and the money text gets the color for a zero
            // price.
            if (course != null) {
                // read course.learningNum
                courseLearningNum = course.getLearningNum();
                // read course.isCyrabex
                courseIsCyrabex = course.getIsCyrabex();
                // read course.logo
                courseLogo = course.getLogo();
                // read course.money
                courseMoney = course.getMoney();
                // read course.showMoney
                courseMoneyDouble = course.getShowMoney();
                // read course.liveName
                courseLiveName = course.getLiveName();
                // read course.showTopicNum
                courseShowTopicNum = course.getShowTopicNum();
            }


            if ((dirtyFlags & 0x5L) != 0) {
                if (courseIsCyrabex) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }


            // read course.learningNum + "次学习"
            courseLearningNumIntString2String = courseLearningNum + "次学习";

            // The cyrabex label shows only when isCyrabex is true.
            booleanCourseIsCyrabexViewVISIBLEViewGONE = courseIsCyrabex ? android.view.View.VISIBLE : android.view.View.GONE;

            // This is an exact comparison against zero: 0.0 picks color_31ba3d, while any other
            // amount, even 0.01 or a negative value, picks color_f73657.
            courseMoneyBoolean = courseMoney == 0D;
            if ((dirtyFlags & 0x5L) != 0) {
                if (courseMoneyBoolean) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            if (courseMoneyBoolean) {
                colorMoneyText = getColorFromResource(moneyText, R.color.color_31ba3d);
            } else {
                colorMoneyText = getColorFromResource(moneyText, R.color.color_f73657);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.topicNumText, courseShowTopicNum);
            ImageUtil.imageLoader(this.logoImage, courseLogo);
            this.cyrabexLabel.setVisibility(booleanCourseIsCyrabexViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.learningNumText, courseLearningNumIntString2String);
            TextViewBindingAdapter.setText(this.liveNameText, courseLiveName);
            // The displayed text is the separate showMoney string, while only the numeric money
            // decides the color, so the text alone does not fix which color appears.
            TextViewBindingAdapter.setText(this.moneyText, courseMoneyDouble);
            this.moneyText.setTextColor(colorMoneyText);
        }
        // The listener object never changes, so it is attached only when bit 0x4 from
        // invalidateAll is set.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(mCallback1);
        }
    }



    /**
     * Runs on each row click with the clicked view. It reads clickHandler and course from the
     * fields at that moment, so it sees the latest values even before a rebind. With no handler
     * the click is ignored, and a null course is passed on unchanged.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;
        // clickHandler
        com.zenvalor.live.presenter.SearchPresenter clickHandler = this.clickHandler;
        // course
        com.zenvalor.live.model.SearchListModel.CourseListBean course = this.course;


        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        if (clickHandlerJavaLangObjectNull) {


            clickHandler.onCourseClick(callbackArg_0, course);
        }
    }

    @NonNull
    public static ItemDbSearchListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the view's tag is not this layout's, which also covers a
        // null tag.
        if (!"layout/item_db_search_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDbSearchListItemBinding(bindingComponent, view);
    }
}
