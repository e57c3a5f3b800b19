// Stand-in for the platform: a local AI engine with no network. It reads the tables of the context's scope over
// JDBC and answers with a fenced sql block that selects from the first of them that the prompt names.
package org.jkiss.dbeaver.model.ai;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.ai.engine.AIDatabaseContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class AIAssistant {

    public AIAssistantResponse generateText(
        DBRProgressMonitor monitor,
        AIConfigurationProfile profile,
        AIFunctionContext functionContext,
        List<AIMessage> messages
    ) throws DBException {
        AIDatabaseContext context = functionContext.databaseContext();
        Connection connection = context.executionContext().connection();
        List<String[]> tables = new ArrayList<>();
        String currentSchema;
        try {
            currentSchema = connection.getSchema();
            String catalog = context.scope() == AIDatabaseScope.CURRENT_DATASOURCE ? null : connection.getCatalog();
            String schema = context.scope() == AIDatabaseScope.CURRENT_SCHEMA ? currentSchema : null;
            try (ResultSet rs = connection.getMetaData().getTables(catalog, schema, "%", new String[]{"TABLE", "BASE TABLE", "VIEW"})) {
                while (rs.next()) {
                    tables.add(new String[]{rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME")});
                }
            }
        } catch (SQLException e) {
            throw new DBException("Error reading tables: " + e.getMessage(), e);
        }
        for (AIMessage message : messages) {
            for (String word : message.content().split("[^\\w$]+")) {
                for (String[] table : tables) {
                    if (table[1].equalsIgnoreCase(word)) {
                        String name = table[0] == null || table[0].equals(currentSchema) ? table[1] : table[0] + "." + table[1];
                        return new AIAssistantResponse("```sql\nSELECT * FROM " + name + "\n```");
                    }
                }
            }
        }
        throw new DBException("The prompt names no table of scope " + context.scope());
    }
}
