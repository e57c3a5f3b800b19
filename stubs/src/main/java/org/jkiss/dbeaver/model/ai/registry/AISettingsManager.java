// Stand-in for the platform: gives the AI settings.
package org.jkiss.dbeaver.model.ai.registry;

import org.jkiss.dbeaver.model.ai.AISettings;

public class AISettingsManager {
    private static final AISettings SETTINGS = new AISettings();

    public static AISettings getStaticSettings() {
        return SETTINGS;
    }
}
