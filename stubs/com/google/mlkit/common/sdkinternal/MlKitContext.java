// Stand-in for ML Kit internals: the component registry; it holds the face detector factory (see
// README).
package com.google.mlkit.common.sdkinternal;

import com.google.mlkit.vision.face.internal.zzd;

import java.util.HashMap;
import java.util.Map;

public final class MlKitContext {
    private static final MlKitContext instance = new MlKitContext();

    private final Map<Class<?>, Object> components = new HashMap<>();

    private MlKitContext() {
        components.put(zzd.class, new zzd());
    }

    public static MlKitContext getInstance() {
        return instance;
    }

    /** The registered component of that type, or null. */
    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
