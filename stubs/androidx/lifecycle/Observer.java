package androidx.lifecycle;

/** Stand-in for the LiveData Observer. */
public interface Observer<T> {

    void onChanged(T t);
}
