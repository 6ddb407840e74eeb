/*
 * Stand-in for TinkerPatch's loader entry (hot-patch service, not served): one plain
 * ApplicationLike for the app.
 */
package com.tinkerpatch.sdk.loader;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerPatchApplicationLike {
    private static final ApplicationLike APPLICATION_LIKE = new ApplicationLike();

    public static ApplicationLike getTinkerPatchApplicationLike() {
        return APPLICATION_LIKE;
    }
}
