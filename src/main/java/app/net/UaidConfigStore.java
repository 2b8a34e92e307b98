package app.net;

import app.config.CarrierConfig;

/**
 * The carrier id (UAID) settings in force, as the last collection gave them.
 */
public final class UaidConfigStore {
    public static final UaidConfigStore instance = new UaidConfigStore();

    private volatile CarrierConfig config;

    public void update(CarrierConfig config) {
        this.config = config;
    }
}
