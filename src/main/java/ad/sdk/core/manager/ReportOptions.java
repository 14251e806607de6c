/*
 * Holds two report settings, enabled and debug, copied once from a mutable Builder. Callers set
 * the builder's public flags through its chained setters, and build() then passes the builder to
 * the constructor. The constructor reads every flag through the static getters but keeps only
 * enabled and debug.
 */
package ad.sdk.core.manager;

/**
 * Immutable options created through {@link Builder}.
 */
public final class ReportOptions {
    public final boolean enabled;
    public final boolean debug;

    /**
     * Booleans are copied by value, so changing the builder after build() does not affect this
     * object.
     */
    public ReportOptions(Builder builder) {
        this.enabled = Builder.getEnabled(builder);
        Builder.getRetry(builder);
        Builder.getUpload(builder);
        Builder.getCollect(builder);
        Builder.getCrashReport(builder);
        this.debug = Builder.getDebug(builder);
    }

    public static final class Builder {
        public boolean enabled;
        public boolean retry;
        public boolean upload;
        public boolean collect;
        public boolean crashReport;
        public boolean debug;

        /**
         * Defaults are enabled off and every other flag on, so new Builder().build() gives enabled
         * false and debug true.
         */
        public Builder() {
            this.enabled = false;
            this.retry = true;
            this.upload = true;
            this.collect = true;
            this.crashReport = true;
            this.debug = true;
        }

        public static boolean getUpload(Builder builder) {
            return builder.upload;
        }

        public static boolean getRetry(Builder builder) {
            return builder.retry;
        }

        public static boolean getCollect(Builder builder) {
            return builder.collect;
        }

        public static boolean getCrashReport(Builder builder) {
            return builder.crashReport;
        }

        public static boolean getEnabled(Builder builder) {
            return builder.enabled;
        }

        public static boolean getDebug(Builder builder) {
            return builder.debug;
        }

        public ReportOptions build() {
            return new ReportOptions(this);
        }

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().setEnabled(true).disableRetry().build().
         */
        public Builder disableRetry() {
            this.retry = false;
            return this;
        }

        public Builder disableCrashReport() {
            this.crashReport = false;
            return this;
        }

        public Builder setEnabled(boolean enable) {
            this.enabled = enable;
            return this;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isDebug() {
        return this.debug;
    }
}
