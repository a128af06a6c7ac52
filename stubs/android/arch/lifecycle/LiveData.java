// Stand-in for the unserved artifact android.arch.lifecycle:livedata-core.
// Holds a value and delivers it to observers whose LifecycleOwner is at least STARTED.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
    private T value;
    private int version = -1;
    private int activeCount;
    private Handler handler;

    protected void postValue(final T v) {
        Handler h;
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            h = handler;
        }
        // Each post is queued as its own setValue, so several posts made before the main looper
        // runs are all delivered in order, unlike the library, which keeps only the latest pending
        // value.
        h.post(() -> setValue(v));
    }

    /**
     * There is no main-thread check here, unlike the library, which throws when setValue runs off
     * the main thread.
     */
    protected void setValue(T v) {
        value = v;
        version++;
        for (Wrapper w : new ArrayList<>(observers.values())) {
            w.deliver();
        }
    }

    public T getValue() {
        return value;
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        Wrapper w = new Wrapper(owner, observer);
        observers.put(observer, w);
        lifecycle.addObserver(w);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper w = observers.remove(observer);
        if (w != null) {
            w.owner.getLifecycle().removeObserver(w);
            w.setActive(false);
        }
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private class Wrapper implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Wrapper(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        }

        void setActive(boolean nowActive) {
            if (nowActive == active) {
                return;
            }
            active = nowActive;
            if (nowActive) {
                if (activeCount++ == 0) {
                    onActive();
                }
                deliver();
            } else if (--activeCount == 0) {
                onInactive();
            }
        }

        void deliver() {
            if (!active || lastVersion >= version || observers.get(observer) != this) {
                return;
            }
            lastVersion = version;
            observer.onChanged(value);
        }
    }
}
