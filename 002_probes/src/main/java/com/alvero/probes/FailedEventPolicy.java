package com.alvero.probes;

/**
 * What becomes of an open whose call threw.
 */
public enum FailedEventPolicy {
  /** The failed open is dropped. */
  DISCARD,
  /** The failed open is recorded with its exception. */
  RECORD
}
