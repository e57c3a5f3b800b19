// Stand-in for the platform: the AI settings, with one built-in profile, "local", the default.
package org.jkiss.dbeaver.model.ai;

import java.util.List;

import org.jkiss.dbeaver.DBException;

public class AISettings {
    private final List<AIConfigurationProfile> profiles = List.of(new AIConfigurationProfile("local"));

    public AIConfigurationProfile getConfiguration(String id) throws DBException {
        return profiles.stream().filter(p -> p.id().equals(id)).findFirst()
            .orElseThrow(() -> new DBException("AI provider '" + id + "' is not configured"));
    }

    public AIConfigurationProfile getDefaultConfiguration() {
        return profiles.get(0);
    }
}
