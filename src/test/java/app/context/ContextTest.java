/*
 * Checks three things about Context: builders give values back per key, and toBuilder copies
 * entries so the child's removal and overwrite leave the parent unchanged. Equality and hashCode
 * follow the entries.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ContextTest {
    @Test
    public void builtContextsGiveValuesBackAndCompareByEntries() {
        Context.Key<String> name = Context.Key.of("name");
        Context.Key<Integer> count = Context.Key.of("count");
        Context parent = Context.newBuilder().put(name, "a").put(count, 1).build();
        Context child = parent.toBuilder().remove(name).put(count, 2).build();
        assertEquals("a", parent.get(name));
        assertEquals(Integer.valueOf(1), parent.get(count));
        assertNull(child.get(name));
        assertEquals(Integer.valueOf(2), child.get(count));
        Context same = Context.newBuilder().put(count, 2).build();
        assertEquals(same, child);
        assertEquals(same.hashCode(), child.hashCode());
        assertNotEquals(parent, child);
        // A second key, also named "count", makes the contexts unequal, so keys compare by
        // identity, not by name.
        assertNotEquals(Context.newBuilder().put(Context.Key.<Integer>of("count"), 2).build(), child);
    }
}
