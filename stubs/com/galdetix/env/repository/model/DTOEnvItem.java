// Stands in for the maker's environment switcher (com.galdetix.env): one environment of the list.
package com.galdetix.env.repository.model;

/** An environment: its shown name, its value, its view type (0 fixed, 1 typed by the user) and whether it is chosen. */
public class DTOEnvItem extends DTOBaseModel {
    private String envName;
    private String env;
    private int viewType;
    private boolean selected;

    public String getEnvName() {
        return envName;
    }

    public DTOEnvItem setEnvName(String envName) {
        this.envName = envName;
        return this;
    }

    public String getEnv() {
        return env;
    }

    public DTOEnvItem setEnv(String env) {
        this.env = env;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    public DTOEnvItem setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public DTOEnvItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
