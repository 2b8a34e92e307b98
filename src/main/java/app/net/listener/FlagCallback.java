/*
 * Callback that receives a non-null StatusInfo together with an isFront flag.
 */
package app.net.listener;

import app.config.StatusInfo;

import org.jetbrains.annotations.NotNull;

public interface FlagCallback {
	void onChanged(@NotNull StatusInfo status, boolean isFront);
}
