// Stand-in for the platform: the AI texts.
package org.jkiss.dbeaver.model.ai.internal;

public class AIMessages {
    public static final String ai_command_process_generated_sql = "Processing generated SQL";
}
