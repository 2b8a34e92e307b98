// Stands in for the upgrade SDK (com.upgrade2345.upgradecore): its set-up options.
package com.upgrade2345.upgradecore.config;

import java.util.Collections;
import java.util.List;

/** The app key and the pages on which no upgrade dialog may show. */
public class UpgradeConfig {
    private final String appkey;
    private final List<String> popBlackList;

    private UpgradeConfig(UpgradeConfigBuilder builder) {
        appkey = builder.appkey;
        popBlackList = builder.popBlackList;
    }

    public String getAppkey() {
        return appkey;
    }

    public List<String> getPopBlackList() {
        return popBlackList;
    }

    public static class UpgradeConfigBuilder {
        private String appkey;
        private List<String> popBlackList = Collections.emptyList();

        public UpgradeConfigBuilder setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public UpgradeConfigBuilder setPopBlackList(List<String> popBlackList) {
            this.popBlackList = popBlackList;
            return this;
        }

        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }
    }
}
