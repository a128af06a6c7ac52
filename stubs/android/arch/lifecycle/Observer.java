// Stand-in for the unserved artifact android.arch.lifecycle:livedata-core.
// Callback that receives LiveData value changes.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
