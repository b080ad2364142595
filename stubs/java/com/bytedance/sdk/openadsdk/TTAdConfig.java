// Stand-in for the Pangle ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk): shows no ads; the settings are unused.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
