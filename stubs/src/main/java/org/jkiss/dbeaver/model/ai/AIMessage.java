// Stand-in for the platform: one message of an AI conversation.
package org.jkiss.dbeaver.model.ai;

public record AIMessage(String role, String content) {

    public static AIMessage userMessage(String content) {
        return new AIMessage("user", content);
    }
}
