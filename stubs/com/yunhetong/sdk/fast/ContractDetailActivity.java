/*
 * Stand-in for the yunhetong e-contract SDK's contract screen (e-contract service, not served):
 * there is no contract service, so no contract screen opens and no result comes back.
 */
package com.yunhetong.sdk.fast;

import android.app.Activity;
import android.util.Log;

public class ContractDetailActivity {

    public static void gotoContractDetailActForResult(Activity activity, String contractId) {
        Log.i("YhtSdk", "no e-contract service; contract " + contractId + " is not shown");
    }
}
