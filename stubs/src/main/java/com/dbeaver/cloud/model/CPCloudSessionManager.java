// Stand-in for the platform: a cloud with an endpoint; testConnection requests that endpoint over HTTP(S).
package com.dbeaver.cloud.model;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class CPCloudSessionManager<C extends CPCloudConfiguration, S> extends CPCloud<C, S> {

    public CPCloudSessionManager(C configuration) {
        super(configuration);
    }

    public void testConnection(DBRProgressMonitor monitor) throws DBException {
        String endpoint = getConfiguration().getEndpoint();
        monitor.beginTask("Connecting to " + endpoint, 1);
        HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
        try {
            client.send(HttpRequest.newBuilder(URI.create(endpoint)).timeout(Duration.ofSeconds(30)).build(),
                HttpResponse.BodyHandlers.discarding());
        } catch (IOException | IllegalArgumentException e) {
            throw new DBException("Cannot reach " + endpoint + ": " + e, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DBException("Interrupted", e);
        }
    }
}
