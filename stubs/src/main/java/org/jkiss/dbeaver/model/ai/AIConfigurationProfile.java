// Stand-in for the platform: an AI provider profile.
package org.jkiss.dbeaver.model.ai;

public record AIConfigurationProfile(String id) {
}
