/*
 * Holds one public constant: a table name string of the kind Messages.message accepts.
 */
package com.alvero.probes.builtin;

@SuppressWarnings("SpellCheckingInspection")
public class JNDIConstants {

  public static final String TABLE_NAME = "JNDI";
}
