// Stands in for the statistics SDK (com.statistic2345): its privacy-dialog options (nothing reads them).
package com.statistic2345.internal.bean;

public class BeanPrivacy {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setUserFromUpdateShow(boolean userFromUpdateShow) {
            return this;
        }

        public Builder setForceShow(boolean forceShow) {
            return this;
        }

        public BeanPrivacy build() {
            return new BeanPrivacy();
        }
    }
}
