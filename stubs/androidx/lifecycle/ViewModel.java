package androidx.lifecycle;

/** Stand-in for ViewModel: kept by ViewModelProvider, one per class and activity. */
public abstract class ViewModel {
}
