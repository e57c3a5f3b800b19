// Stand-in for the platform: takes the SQL out of an AI reply.
package org.jkiss.dbeaver.model.ai;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jkiss.dbeaver.model.ai.engine.AIDatabaseContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class AITextUtils {
    private static final Pattern SQL_BLOCK = Pattern.compile("```sql\\s*(.*?)```", Pattern.DOTALL);

    /**
     * The fenced sql block of the reply, or the whole reply when it has none.
     */
    public static String extractGeneratedSqlQuery(DBRProgressMonitor monitor, AIDatabaseContext context, AIMessage userMessage, String text) {
        Matcher matcher = SQL_BLOCK.matcher(text);
        return (matcher.find() ? matcher.group(1) : text).trim();
    }
}
