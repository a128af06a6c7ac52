// Stand-in for the unserved artifact android.arch.lifecycle:viewmodel.
// Base class for models kept in a ViewModelStore; onCleared is called when the store drops it.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
