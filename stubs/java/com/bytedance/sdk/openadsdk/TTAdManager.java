// Stand-in for the Pangle ad SDK's TTAdManager (com.bytedance.sdk.openadsdk): shows no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
