// Stands in for the statistics SDK (com.statistic2345): its privacy-dialog options.
package com.statistic2345.internal.bean;

public class BeanPrivacy {
    private final boolean userFromUpdateShow;
    private final boolean forceShow;

    private BeanPrivacy(Builder builder) {
        userFromUpdateShow = builder.userFromUpdateShow;
        forceShow = builder.forceShow;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isUserFromUpdateShow() {
        return userFromUpdateShow;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public static class Builder {
        private boolean userFromUpdateShow;
        private boolean forceShow;

        public Builder setUserFromUpdateShow(boolean userFromUpdateShow) {
            this.userFromUpdateShow = userFromUpdateShow;
            return this;
        }

        public Builder setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }

        public BeanPrivacy build() {
            return new BeanPrivacy(this);
        }
    }
}
