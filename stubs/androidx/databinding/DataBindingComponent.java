// Stand-in for the DataBindingComponent that the data-binding compiler generates for each app
// (see README); the app's mappers only pass it through.
package androidx.databinding;

public interface DataBindingComponent {
}
