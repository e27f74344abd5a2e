// Stand-in for the support library's LruCache under its shipped name android.support.v4.k.h; support LruCache does the work.
package android.support.v4.k;

import android.support.v4.util.LruCache;

public class h<K, V> extends LruCache<K, V> {

	public h(int maxSize) {
		super(maxSize);
	}

	/** get */
	public final V a(K key) {
		return get(key);
	}

	/** put */
	public final V a(K key, V value) {
		return put(key, value);
	}

	/** evictAll */
	public final void a() {
		evictAll();
	}

	/** entryRemoved, for subclasses */
	protected void a(boolean evicted, K key, V oldValue, V newValue) {
	}

	/** sizeOf, for subclasses */
	protected int b(K key, V value) {
		return 1;
	}

	@Override
	protected final void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
		a(evicted, key, oldValue, newValue);
	}

	@Override
	protected final int sizeOf(K key, V value) {
		return b(key, value);
	}
}
