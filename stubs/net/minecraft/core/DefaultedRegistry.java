// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Values by id, in registration order; an unknown id gives the default value. */
public class DefaultedRegistry<T> implements Iterable<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public T register(ResourceLocation key, T value) {
        byKey.put(key, value);
        keys.put(value, key);
        return value;
    }

    /** containsKey */
    public boolean m_7804_(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    /** get */
    public T m_7745_(ResourceLocation key) {
        T value = byKey.get(key);
        return value != null ? value : byKey.get(defaultKey);
    }

    /** getKey */
    public ResourceLocation m_7981_(T value) {
        ResourceLocation key = keys.get(value);
        return key != null ? key : defaultKey;
    }

    @Override
    public Iterator<T> iterator() {
        return byKey.values().iterator();
    }
}
