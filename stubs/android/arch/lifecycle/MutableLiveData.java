// Stand-in for the unserved artifact android.arch.lifecycle:livedata-core.
// LiveData whose postValue and setValue are public.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
