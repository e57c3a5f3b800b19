// Stand-in for the platform: a configured cloud.
package com.dbeaver.cloud.model;

public class CPCloud<C extends CPCloudConfiguration, S> {
    private final C configuration;

    public CPCloud(C configuration) {
        this.configuration = configuration;
    }

    public C getConfiguration() {
        return configuration;
    }
}
