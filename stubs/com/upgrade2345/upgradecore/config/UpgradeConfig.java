// Stands in for the upgrade SDK (com.upgrade2345.upgradecore): its set-up options (nothing reads them).
package com.upgrade2345.upgradecore.config;

import java.util.List;

public class UpgradeConfig {

    public static class UpgradeConfigBuilder {

        public UpgradeConfigBuilder setAppkey(String appkey) {
            return this;
        }

        public UpgradeConfigBuilder setPopBlackList(List<String> popBlackList) {
            return this;
        }

        public UpgradeConfig build() {
            return new UpgradeConfig();
        }
    }
}
