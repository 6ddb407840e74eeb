/*
 * Stand-in for TinkerPatch's rollback callback (hot-patch service, not served).
 */
package com.tinkerpatch.sdk.server.callback;

public interface RollbackCallBack {
    void onPatchRollback();
}
