package app.context;

import com.google.common.base.Objects;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A key-value map, used to pass scoped values across a call sequence through the control flow.
 *
 * @see Builder
 * @see Key
 */
public final class Context {

    /**
     * Every map here is an IdentityHashMap, so keys match by instance only. Two keys with the same
     * name stay distinct, and callers must reuse one Key object.
     */
    public static final class Key<T> {
        public final String name;

        public Key(String name) {
            this.name = name;
        }

        /**
         * Create a new {@link Key} with the given debug name. Multiple different keys may have the same
         * name; the name is intended for debugging purposes and does not impact behavior.
         *
         * @param name the name to be used by the Key's {@link #toString()} implementation
         */
        public static <T> Key<T> of(String name) {
            return new Key<>(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final IdentityHashMap<Key<?>, Object> EMPTY = new IdentityHashMap<>();
    public static final Context ROOT = new Context(EMPTY);

    public final IdentityHashMap<Key<?>, Object> values;

    /**
     * The map is stored as given, without a copy, so later changes to it show through this
     * context.
     */
    public Context(IdentityHashMap<Key<?>, Object> values) {
        this.values = values;
    }

    /**
     * Create a {@link Builder} that will derive from the current {@code Context}. The builder allows
     * you to include additional {@link Key}/value pairs and can be used to create the corresponding
     * child {@code Context}.
     *
     * @see #newBuilder()
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Create a {@link Builder} that will derive from the root context.
     *
     * @see #toBuilder()
     */
    public static Builder newBuilder() {
        return new Builder(ROOT);
    }

    /**
     * Look up the value for the given key. If the key has not been set, returns {@code null}.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        // A key that was put with a null value also yields null, just like an unset key.
        return (T) values.get(key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Context.class != o.getClass()) {
            return false;
        }
        Context otherContext = (Context) o;
        // Comparing sizes first means the entry loop below only has to check one direction.
        if (values.size() != otherContext.values.size()) {
            return false;
        }
        for (Map.Entry<Key<?>, Object> entry : values.entrySet()) {
            if (!otherContext.values.containsKey(entry.getKey())) {
                return false;
            }
            if (!Objects.equal(entry.getValue(), otherContext.values.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int value = 0;
        for (Map.Entry<Key<?>, Object> entry : values.entrySet()) {
            // Summing the per-entry hashes keeps the result independent of iteration order, just
            // as equals ignores order.
            value += Objects.hashCode(entry.getKey(), entry.getValue());
        }
        return value;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    /**
     * Builds a context from a parent context and added values.
     */
    public static final class Builder {
        public IdentityHashMap<Key<?>, Object> values;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Generate a child context with this builder.
         */
        public Context build() {
            // With no pending put, this returns the parent context instance itself. Parent entries
            // are copied only where the key is absent, so values put on this builder override the
            // parent's.
            if (values != null) {
                for (Map.Entry<Key<?>, Object> entry : getValues(context).entrySet()) {
                    if (!values.containsKey(entry.getKey())) {
                        values.put(entry.getKey(), entry.getValue());
                    }
                }
                context = new Context(values);
                // After clearing, a second build returns the same context, and a later put starts
                // a fresh map layered on it.
                values = null;
            }
            return context;
        }

        /**
         * The size is only the initial capacity and is ignored once the map exists.
         */
        public final IdentityHashMap<Key<?>, Object> ensureValues(int size) {
            if (values == null) {
                values = new IdentityHashMap<>(size);
            }
            return values;
        }

        public <T> Builder remove(Key<T> key) {
            // The parent is never modified; it is replaced by a copy without the key. A pending
            // put for the key is dropped as well, so remove after put wins, while put after remove
            // keeps the new value.
            if (getValues(context).containsKey(key)) {
                IdentityHashMap<Key<?>, Object> tmp = new IdentityHashMap<>(getValues(context));
                tmp.remove(key);
                context = new Context(tmp);
            }
            if (values != null) {
                values.remove(key);
            }
            return this;
        }

        public <T> Builder put(Key<T> key,  T value) {
            ensureValues(1).put(key, value);
            return this;
        }

    }

    /**
     * Returns the backing map of the given context.
     */
    public static IdentityHashMap<Key<?>, Object> getValues(Context context) {
        return context.values;
    }

}
