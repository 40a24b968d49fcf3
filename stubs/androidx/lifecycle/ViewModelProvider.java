package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for ViewModelProvider: one view model per class and owner, made with its no-argument
 * constructor.
 */
public class ViewModelProvider {

    /**
     * Keyed by the owner object, so a recreated activity gets new view models, unlike androidx.
     */
    private static final Map<Object, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();
    private final Map<Class<?>, ViewModel> store;

    ViewModelProvider(Object owner) {
        store = STORES.computeIfAbsent(owner, key -> new HashMap<>());
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel model = store.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
