/*
 * One shared instance takes the carrier config through update.
 */
package app.net;

import app.config.CarrierConfig;

/**
 * Where the last collection hands its carrier id (UAID) settings; nothing here reads them back.
 */
public final class UaidConfigStore {
    public static final UaidConfigStore instance = new UaidConfigStore();

    public void update(CarrierConfig config) {
    }
}
