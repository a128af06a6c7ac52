// Stand-in for the unserved artifact android.arch.lifecycle:viewmodel.
// Something that owns a ViewModelStore.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
