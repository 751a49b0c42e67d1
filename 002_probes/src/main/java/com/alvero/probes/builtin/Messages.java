/*
 * Passes a message for a named table straight on to Callback.messageToTable.
 */
package com.alvero.probes.builtin;

import com.alvero.runtime.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Messages {

  public static void message(@NotNull String tableName, @NotNull String message, @Nullable String description) {
    // A null description is sent on as an empty string.
    Callback.messageToTable(tableName, message, description != null ? description : "");
  }
}
