package com.garvinex.locoso.revise.android.ui.attention;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Map whose values are held only through soft references, so the GC may reclaim them under memory
 * pressure. Entries whose value was reclaimed are dropped when the reference queue is drained.
 * Recently read values can also be pinned strongly in hardCache.
 */
public class SoftHashMap<K, V> implements Map<K, V> {

	private final Map<K, SoftReferValue<K, V>> hash = new HashMap<K, SoftReferValue<K, V>>();

	private ReferenceQueue<V> queue = new ReferenceQueue<V>();

	/**
	 * Strong references to recently read values, at most HARD_SIZE of them. A value read twice
	 * appears twice.
	 */
	private final LinkedList<V> hardCache = new LinkedList<V>();
	/** 缓存的数量 */
	private final int HARD_SIZE;

	/**
	 * 构造方法
	 */
	public SoftHashMap() {
		// Zero disables the strong cache, so every value is held only softly.
		this.HARD_SIZE = 0;
	} // end 无参构造方法

	/**
	 * @param keepSize 缓存的数量
	 */
	public SoftHashMap(int keepSize) {
		HARD_SIZE = keepSize;
	} // end 构造方法

	@Override
	public void clear() {

		hardCache.clear();

		clearReferQueue();

		hash.clear();

	} // end clear 方法

	@Override
	public boolean containsKey(Object key) {

		boolean result = false;

		if (key != null) {

			clearReferQueue();

			result = hash.containsKey(key);
		}

		return result;
	} // end containsKey 方法

	@Override
	public boolean containsValue(Object value) {

		boolean result = false;

		if (value != null) {

			clearReferQueue();

			Iterator<SoftReferValue<K, V>> iterator = hash.values().iterator();

			while (iterator.hasNext()) {

				SoftReferValue<K, V> srv = iterator.next();

				if (value.equals(srv.get())) { // 找到
					result = true;
					break;
				}
			} // end while
		} // end if

		return result;
	} // end containsValue 方法

	@Override
	public Set<Entry<K, V>> entrySet() {
		// 不可操作
		throw new UnsupportedOperationException();
	} // end entrySet 方法

	@Override
	public V get(Object key) {
		V result = null;

		// A reclaimed value reads as null, and its key is removed here rather than being reported
		// as present.
		SoftReferValue<K, V> valueRef = hash.get(key);

		if (valueRef != null) {

			result = valueRef.get();

			if (result == null) { // 如果没有取到
				// 从map中移除
				hash.remove(key);
				clearReferQueue();

			} else { // 如果取到了
				// With HARD_SIZE 2, reading a, then b, then c leaves [c, b]; a is again held only
				// softly.
				if (HARD_SIZE > 0) {
					// 将其推入强引用缓存队列的头部
					hardCache.addFirst(result);
					// 如果队列中的数量大于了指定的数量
					if (hardCache.size() > HARD_SIZE) {
						// 移除尾部
						hardCache.removeLast();
					}
				} // end if
			}
		}

		return result;
	} // end get 方法

	@Override
	public boolean isEmpty() {

		return (size() == 0);

	} // end isEmpty 方法

	@Override
	public Set<K> keySet() {

		// Returns the backing key set directly. Its keys may still refer to reclaimed values until
		// the queue is next drained.
		return hash.keySet();

	} // end keySet 方法

	@Override
	public V put(K key, V value) {
		clearReferQueue();
		// 创建软引用
		SoftReferValue<K, V> srv = new SoftReferValue<K, V>(value, key, queue);
		// 加入缓存
		SoftReferValue<K, V> result = hash.put(key, srv);
		// 如果原本存在
		return (result != null) ? result.get() : null;
	} // end put 方法

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		Iterator<? extends Entry<? extends K, ? extends V>> i = m.entrySet().iterator();
		while (i.hasNext()) {
			Entry<? extends K, ? extends V> e = i.next();
			// Unlike put, this does not drain the queue first.
			hash.put(e.getKey(), new SoftReferValue<K, V>(e.getValue(), e.getKey(), queue));
		}
	} // end putAll 方法

	@Override
	public V remove(Object key) {
		clearReferQueue();

		SoftReferValue<K, V> srv = hash.remove(key);

		// Null both when the key was absent and when its value was already reclaimed.
		return (srv == null) ? null : srv.get();
	} // end remove 方法

	@Override
	public int size() {
		clearReferQueue();
		return hash.size();
	} // end size 方法

	@Override
	public Collection<V> values() {
		// 不可操作
		throw new UnsupportedOperationException();
	} // end values 方法

	/**
	 * 清除引用队列，在有gc()调用后才有作用
	 */
	private void clearReferQueue() {

		// Each queued reference carries its own key, so the matching entry can be removed after
		// the value is gone.
		while (true) {

			// 取队列中的值
			SoftReferValue<K, V> srv = (SoftReferValue<K, V>) queue.poll();

			// 如果队列已经为空了
			if (srv == null) {
				break;
			}

			// 从map中移除
			hash.remove(srv.key);
		} // end while

	} // end clearReferQueue 方法

	/**
	 * 内部类：软引用包装类，用于检测被回收的对象
	 * 
	 * @param <K>
	 * @param <V>
	 */
	private static class SoftReferValue<K, V> extends SoftReference<V> {

		/**
		 * Kept because the value itself is no longer reachable once reclaimed.
		 */
		private final K key;

		private SoftReferValue(V value, K key, ReferenceQueue<V> queue) {

			super(value, queue);

			this.key = key;

		} // end 构造方法

	} // end 内部类

} // end SoftHashMap 类
