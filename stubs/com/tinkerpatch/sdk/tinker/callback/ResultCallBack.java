/*
 * Stand-in for TinkerPatch's patch result callback (hot-patch service, not served).
 */
package com.tinkerpatch.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {
    void onPatchResult(PatchResult result);
}
