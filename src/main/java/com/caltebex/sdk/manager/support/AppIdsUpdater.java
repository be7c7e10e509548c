/*
 * Callback interface that receives a supported flag together with an ids string.
 */
package com.caltebex.sdk.manager.support;

public interface AppIdsUpdater {
	void OnIdsAvailed(boolean supported, String ids);
}
