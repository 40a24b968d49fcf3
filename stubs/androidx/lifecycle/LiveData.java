package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for LiveData: a value whose observers are called on the main thread with each new
 * value (and, once after observe, with the value already held), while their owner lives.
 */
public abstract class LiveData<T> {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Observer<? super T>, Binding> observers = new LinkedHashMap<>();
    private T value;
    private int version;

    private final class Binding {
        final LifecycleOwner owner;
        int seen;

        Binding(LifecycleOwner owner) {
            this.owner = owner;
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Another owner replaces the binding; LiveData throws instead.
        observers.put(observer, new Binding(owner));
        if (version > 0) {
            main.post(() -> deliver(observer));
        }
    }

    public T getValue() {
        return value;
    }

    protected void setValue(T value) {
        this.value = value;
        version++;
        for (Observer<? super T> observer : new ArrayList<>(observers.keySet())) {
            deliver(observer);
        }
    }

    protected void postValue(T value) {
        // Each post is delivered; LiveData keeps only the latest pending post.
        main.post(() -> setValue(value));
    }

    private void deliver(Observer<? super T> observer) {
        Binding binding = observers.get(observer);
        if (binding == null || binding.seen >= version) {
            return;
        }
        // Stopped owners still get values; LiveData waits until they are started.
        if (binding.owner.isDestroyed()) {
            observers.remove(observer);
            return;
        }
        binding.seen = version;
        observer.onChanged(value);
    }
}
