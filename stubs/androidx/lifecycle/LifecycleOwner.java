package androidx.lifecycle;

/** Stand-in for LifecycleOwner: LiveData stops calling an owner's observers once it is destroyed. */
public interface LifecycleOwner {

    boolean isDestroyed();
}
