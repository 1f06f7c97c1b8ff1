// Stand-in for Firebase's ComponentRuntime (see README): the components of a FirebaseApp by class.
package com.google.firebase.components;

import java.util.HashMap;
import java.util.Map;

public final class ComponentRuntime {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public ComponentRuntime(Object... components) {
        for (Object component : components) {
            this.components.put(component.getClass(), component);
        }
    }

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
