/*
 * Derives tracing details from a clicked View: its Activity name, a Fragment name stored in a view
 * tag, and a path of class names and child indexes. insertFragmentNameToView writes the name under
 * R.id.view_trace_tag across a view tree. getFragmentName reads it back by walking up parents, so
 * lookups succeed only for views tagged earlier. One lazily created instance is shared through
 * getInstance.
 */
package com.zenvalor.live.aop.aspect;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.ContentFrameLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.adapter.HomeSortPageAdapter;
import com.zenvalor.live.util.LogUtil;

/**
 * 点击和界面管理类
 */
public class ClickAndEventManager {
    private static ClickAndEventManager mInstance;
    public final static String TAG = "ClickAndEventManager";

    private ClickAndEventManager() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ClickAndEventManager getInstance() {
        if (mInstance == null) {
            synchronized (ClickAndEventManager.class) {
                if (mInstance == null) {
                    mInstance = new ClickAndEventManager();
                }
            }
        }

        return mInstance;
    }


    /**
     * 获取所在Fragment
     * @param view
     * @return
     */
    public String getFragmentName(View view) {
        try {
            if (view == null) {
                return "";
            }

            if (view instanceof ContentFrameLayout) {
                return "";
            }
            /**
             * 只有fragment的view会被添加tag
             */
            Object tag = view.getTag(R.id.view_trace_tag);
            // The search climbs one parent at a time. A parent that is not a View makes the cast
            // throw, and the catch turns that into an empty string.
            if (tag == null) {
                if (view.getParent() != null) {
                    return getFragmentName((View) view.getParent());
                } else {
                    return "";
                }
            }

            // A tag under this key that is not a String is treated like no tag, and the search
            // continues upward.
            if (tag instanceof String) {
                return (String) tag;
            } else {
                if (view.getParent() != null) {
                    return getFragmentName((View) view.getParent());
                } else {
                    return "";
                }
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 获取所在Activity
     * @param view
     * @return
     */
    public String getActivityName(View view) {
        Context context = view.getContext();
        if (context == null) {
            return "";
        }
        if (context instanceof Activity) {
            return context.getClass().getSimpleName();
        }
        return "";
    }

    /**
     * 判断是不是recyclerView Item上的view
     * @param view
     * @return
     */
    private boolean judgeViewIsRecyclerViewItem(View view) {
        if (view == null) {
            return false;
        }

        if (view.getParent() == null) {
            return false;
        }

        // Only direct children count. A view nested inside an item layout returns false and is
        // handled as a normal click.
        return view.getParent() instanceof RecyclerView;
    }

    /**
     * 处理一般的点击事件
     * @param view
     */
    private void handleNormalPoint(View view) {

    }

    private void handleRecyclerViewPoint(View view) {
        RecyclerView recyclerView = (RecyclerView) view.getParent();
        if (recyclerView.getAdapter() instanceof HomeSortPageAdapter) {
            HomeSortPageAdapter adapter = (HomeSortPageAdapter) recyclerView.getAdapter();
            int index = recyclerView.getChildAdapterPosition(view);
            // getChildAdapterPosition returns a negative value when the view has no known adapter
            // position, which is not a usable item index.
            if (index < 0) {
                return;
            }
            Object item = adapter.getItem(index);
            if (item != null) {
                LogUtil.d(TAG,item.getClass().getSimpleName());
            }
        }
    }

    public void handleJoinPoint(View view) {
        if (judgeViewIsRecyclerViewItem(view)) {
            handleRecyclerViewPoint(view);
        } else {
            handleNormalPoint(view);
        }
    }

    /**
     * 将Fragment类名添加到View，用于点击事件统计
     * @param view
     * @param fragmentName
     */
    public void insertFragmentNameToView(View view, final String fragmentName) {
        try {
            if (view instanceof ViewGroup) {
                view.setTag(R.id.view_trace_tag, fragmentName);
                ViewGroup viewGroup = (ViewGroup) view;
                // Every existing descendant is tagged, depth first. Views attached later get no
                // tag, and an exception stops tagging part way without any error surfacing.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    insertFragmentNameToView(viewGroup.getChildAt(i), fragmentName);
                }
            } else {
                view.setTag(R.id.view_trace_tag, fragmentName);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * 获取view的完整路径，一直向上到ContentFrameLayout
     * @param view
     * @return
     */
    public String getViewPath(View view) {
        String result = "";
        try {
            // The path is built bottom up, prefixing each level. Example: a Button that is child 2
            // of a LinearLayout, which is child 0 of the ContentFrameLayout, gives Button[2]/,
            // then LinearLayout[0]/Button[2]/, then ContentFrameLayout/LinearLayout[0]/Button[2]/.
            // Without that ancestor, the partial path is returned once a parent is null or not a
            // View.
            while (!(view instanceof ContentFrameLayout)) {
                int index = getIndexFromParent(view);
                String className = view.getClass().getSimpleName();
                result = className + "[" + index + "]/" + result;
                View parentView = (View) view.getParent();
                if (parentView == null) {
                    return result;
                }
                view = parentView;
            }
            String className = view.getClass().getSimpleName();
            return className + "/" + result;
        } catch (Exception ex) {
            return result;
        }
    }

    /**
     * 获取view在parentView中的序号
     * @param view
     * @return
     */
    private int getIndexFromParent(View view) {
        if (view == null) {
            return 0;
        }

        if (view.getParent() == null) {
            return 0;
        }

        ViewGroup parentView = (ViewGroup) view.getParent();
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            if (child == view) {
                return i;
            }
        }

        // Zero is also returned for a missing parent or an unfound view, so it cannot be told
        // apart from the first child.
        return 0;
    }


}
