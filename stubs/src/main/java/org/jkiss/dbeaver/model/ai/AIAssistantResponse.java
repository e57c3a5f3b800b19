// Stand-in for the platform: the AI's reply.
package org.jkiss.dbeaver.model.ai;

public class AIAssistantResponse {
    private final String text;

    public AIAssistantResponse(String text) {
        this.text = text;
    }

    public boolean isText() {
        return text != null;
    }

    public String getText() {
        return text;
    }
}
