/*
 * Callback that delivers a single non-null StatusInfo result to its implementer.
 */
package app.net.listener;

import app.config.StatusInfo;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
   void onResult(@NotNull StatusInfo status);
}
