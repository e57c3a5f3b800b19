// Stand-in for the platform: the prompt that asks for SQL.
package org.jkiss.dbeaver.model.ai.prompt;

public class AIPromptGenerateSql {
    private boolean sqlQueriesOnly;

    public boolean isSqlQueriesOnly() {
        return sqlQueriesOnly;
    }

    public void setSqlQueriesOnly(boolean sqlQueriesOnly) {
        this.sqlQueriesOnly = sqlQueriesOnly;
    }
}
