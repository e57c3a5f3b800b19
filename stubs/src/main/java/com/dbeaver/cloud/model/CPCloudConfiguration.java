// Stand-in for the platform: a cloud as clouds.json describes it: {"id": ..., "endpoint": "https://..."}.
package com.dbeaver.cloud.model;

public class CPCloudConfiguration {
    private String id;
    private String endpoint;

    public String getCloudId() {
        return id;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
