// Stand-in for the Pangle ad SDK's AdSlot (com.bytedance.sdk.openadsdk): shows no ads; the slot settings are unused.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
