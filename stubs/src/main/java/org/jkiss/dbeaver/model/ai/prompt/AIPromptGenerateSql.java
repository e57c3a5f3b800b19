// Stand-in for the platform: the prompt that asks for SQL; the local engine answers with SQL only.
package org.jkiss.dbeaver.model.ai.prompt;

public class AIPromptGenerateSql {
    public void setSqlQueriesOnly(boolean sqlQueriesOnly) {
    }
}
