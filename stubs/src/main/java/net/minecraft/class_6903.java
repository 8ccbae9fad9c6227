// Stand-in for Minecraft's RegistryOps (intermediary class_6903): a plain stand-in that hands every call to
// the ops it wraps.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.Map;

public class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    /**
     * Every call only forwards to the wrapped ops here; the game's RegistryOps also looks up
     * registry entries and tags through the registries it carries.
     */
    class_6903(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    public T empty() { return delegate.empty(); }
    public T createNumeric(Number value) { return delegate.createNumeric(value); }
    public T createString(String value) { return delegate.createString(value); }
    public T createBoolean(boolean value) { return delegate.createBoolean(value); }
    public T createList(List<T> values) { return delegate.createList(values); }
    public T createMap(Map<String, T> entries) { return delegate.createMap(entries); }
    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    public DataResult<List<T>> getList(T input) { return delegate.getList(input); }
    public DataResult<Map<String, T>> getMap(T input) { return delegate.getMap(input); }
}
