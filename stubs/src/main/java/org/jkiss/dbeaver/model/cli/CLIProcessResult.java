// Stand-in for the platform: what one command line run gives back.
package org.jkiss.dbeaver.model.cli;

import java.util.List;

public class CLIProcessResult {
    public enum PostAction {
        SHUTDOWN
    }

    private final PostAction postAction;
    private final List<String> results;

    public CLIProcessResult(PostAction postAction, List<String> results) {
        this.postAction = postAction;
        this.results = results;
    }

    public PostAction getPostAction() {
        return postAction;
    }

    public List<String> getResults() {
        return results;
    }
}
