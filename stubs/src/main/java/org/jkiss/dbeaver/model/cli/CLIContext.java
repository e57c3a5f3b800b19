// Stand-in for the platform: the state of one command line run, shared by its commands.
package org.jkiss.dbeaver.model.cli;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;

public class CLIContext implements AutoCloseable {
    private final List<String> results = new ArrayList<>();
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private CLIProcessResult.PostAction postAction;

    public void addResult(String result) {
        results.add(result);
    }

    public List<String> getResults() {
        return results;
    }

    public void setPostAction(CLIProcessResult.PostAction postAction) {
        this.postAction = postAction;
    }

    public CLIProcessResult.PostAction getPostAction() {
        return postAction;
    }

    public Object getContextParameter(String name) {
        return parameters.get(name);
    }

    public void setContextParameter(String name, Object value) {
        parameters.put(name, value);
    }

    /**
     * Disconnects the data sources that the run connected.
     */
    @Override
    public void close() {
        for (Object value : parameters.values()) {
            if (value instanceof DBPDataSourceContainer container) {
                container.disconnect();
            }
        }
    }
}
