/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package v1;

import java.util.HashMap;
import java.util.Map;

/** One instance for each key, made on first use. */
public class c0_2 {
    private final Map<Object, Object> instances;

    public c0_2(int capacity) {
        instances = new HashMap<>(capacity);
    }

    public synchronized Object b(Object key) {
        Object instance = instances.get(key);
        if (instance == null) {
            instance = c(key);
            instances.put(key, instance);
        }
        return instance;
    }

    /** Makes the instance for a key: a logger for a w1.pa. */
    protected Object c(Object key) {
        return new w1.ua((w1.pa) key);
    }
}
