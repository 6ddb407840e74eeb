/*
 * Stand-in for TinkerPatch's dynamic config callback (hot-patch service, not served).
 */
package com.tinkerpatch.sdk.server.callback;

import java.util.HashMap;

public interface ConfigRequestCallback {

    void onSuccess(HashMap<String, String> configs);

    void onFail(Exception e);
}
