// Stands in for butterknife.internal.ViewBinder of Butter Knife 8.0-8.2 (the 8.8.1 artifact the build
// uses no longer has it). The app's generated *_ViewBinder classes implement it by creating their
// *_ViewBinding for the target.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
