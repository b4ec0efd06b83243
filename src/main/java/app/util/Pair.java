package app.util;

/**
 * Two values kept together: a key and the value that goes with it.
 */
public class Pair<K, V> {
    public K key;
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
