// Stand-in for the Crisp chat SDK's message dispatcher, which talks to the chat's server (not served by any registry;
// no chat server can be had). A plain stand-in: nothing is sent or downloaded.
package im.crisp.client.internal.dispatch;

import im.crisp.client.internal.content.FileContent;
import im.crisp.client.internal.data.ChatMessage;

public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void downloadFile(FileContent file) {
    }

    public void updateMessage(long messageId, Object content) {
    }

    public void resendMessage(ChatMessage message) {
    }

    public void notifyMessageUpdated(ChatMessage message) {
    }
}
