// Stands in for butterknife.internal.Finder of Butter Knife 8.0-8.2 (the 8.8.1 artifact the build
// uses no longer has it). The older generated *_ViewBinding(T, Finder, Object) classes of the app
// look their views up through it in a View, an Activity or a Dialog.
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public enum Finder {
    VIEW {
        @Override
        protected View findView(Object source, int id) {
            return ((View) source).findViewById(id);
        }

        @Override
        protected Context getContext(Object source) {
            return ((View) source).getContext();
        }
    },
    ACTIVITY {
        @Override
        protected View findView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }

        @Override
        protected Context getContext(Object source) {
            return (Activity) source;
        }
    },
    DIALOG {
        @Override
        protected View findView(Object source, int id) {
            return ((Dialog) source).findViewById(id);
        }

        @Override
        protected Context getContext(Object source) {
            return ((Dialog) source).getContext();
        }
    };

    protected abstract View findView(Object source, int id);

    protected abstract Context getContext(Object source);

    /** The view with the id in source; throws naming the field (who) when there is none. */
    public View findRequiredView(Object source, int id, String who) {
        View view = findView(source, id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + resourceName(source, id) + "' with ID " + id
                    + " for " + who + " was not found.");
        }
        return view;
    }

    /** Same, and the view must be of type cls. */
    public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + resourceName(source, id) + "' with ID " + id + " for "
                    + who + " was of the wrong type (" + view.getClass().getName() + ", expected "
                    + cls.getName() + ").", e);
        }
    }

    private String resourceName(Object source, int id) {
        try {
            return getContext(source).getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
