// Stands in for android.databinding.DataBindingComponent, which the data binding compiler
// generates per app (it is in no artifact). The app declares no binding adapters that need a
// component, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
