/*
 * Bounded map that evicts the earliest-inserted live key once full, pairing a concurrent map for
 * lookups with a queue recording key insertion order. Reads go straight to the map without
 * locking, while inserts of new keys, removals and clearing take the write lock so the queue and
 * map change together. Updating an existing key leaves its queue position unchanged.
 */
package com.facebook.react.uimanager.util

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write

class FIFOCache<K, V>(private val maxSize: Int = 1000) {
  private val map = ConcurrentHashMap<K, V>()
  private val keyQueue = ConcurrentLinkedQueue<K>()

  private val lock = ReentrantReadWriteLock()

  /**
   * Caller must hold the write lock. Queue keys already gone from the map are polled and skipped;
   * e.g. with maxSize 2 and a, b stored, putting c polls a, removes it and stops.
   */
  private fun evictIfNecessary() {
    while (map.size >= maxSize) {
      val oldestKey = keyQueue.poll() ?: break
      if (map.containsKey(oldestKey)) {
        map.remove(oldestKey)
        break
      }
    }
  }

  fun clear() {
    lock.write {
      map.clear()
      keyQueue.clear()
    }
  }

  fun containsKey(key: K): Boolean = map.containsKey(key)

  fun get(key: K): V? = map[key]

  fun getStats(): CacheStats = CacheStats(map.size, maxSize, keyQueue.size)

  fun isEmpty(): Boolean = map.isEmpty()

  fun keys(): Set<K> = map.keys.toSet()

  fun put(key: K, value: V): V? {
    // Existing key: the value is replaced without the lock and without touching the queue.
    return if (map[key] != null) {
      map.put(key, value)
    } else {
      lock.write {
        // Use write lock for structural changes.
        // Double-check pattern to handle the scenario where the key might have been added by another thread
        // while waiting to acquire the write lock.
        if (map[key] != null) {
          map.put(key, value)
        } else {
          evictIfNecessary()
          keyQueue.offer(key)
          map.put(key, value)
        }
      }
    }
  }

  fun putAll(map: Map<K, V>) {
    lock.write {
      // Use write lock for structural changes.
      for ((k, v) in map) {
        if (this.map[k] == null) {
          evictIfNecessary()
          keyQueue.offer(k)
        }
        this.map[k] = v
      }
    }
  }

  fun remove(key: K): V? =
      lock.write {
        // Queue removal scans the queue linearly.
        keyQueue.remove(key)
        map.remove(key)
      }

  fun size(): Int = map.size

  fun values(): Collection<V> = map.values.toList()
}
