// Stand-in for the platform: what an AI request works on.
package org.jkiss.dbeaver.model.ai;

import org.jkiss.dbeaver.model.ai.engine.AIDatabaseContext;
import org.jkiss.dbeaver.model.ai.prompt.AIPromptGenerateSql;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public record AIFunctionContext(DBRProgressMonitor monitor, AIDatabaseContext databaseContext, AIPromptGenerateSql prompt) {
}
