package com.alvero.probes;

import java.util.WeakHashMap;

/**
 * A map whose keys are held weakly, so that they can be collected.
 */
final class WeakKeyMap<K, V> extends WeakHashMap<K, V> {
}
