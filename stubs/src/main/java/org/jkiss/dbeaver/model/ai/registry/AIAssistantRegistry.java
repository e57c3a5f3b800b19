// Stand-in for the platform: gives a workspace's AI assistant.
package org.jkiss.dbeaver.model.ai.registry;

import org.jkiss.dbeaver.model.ai.AIAssistant;
import org.jkiss.dbeaver.model.app.DBPWorkspace;

public class AIAssistantRegistry {
    private static final AIAssistantRegistry INSTANCE = new AIAssistantRegistry();

    public static AIAssistantRegistry getInstance() {
        return INSTANCE;
    }

    public AIAssistant getAssistant(DBPWorkspace workspace) {
        return new AIAssistant();
    }
}
