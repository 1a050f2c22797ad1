// Stand-in for the Crisp chat SDK's message under the chat cache's name (not served by any registry): the same message
// as ChatMessage, which the message list names.
package im.crisp.client.internal.data;

public class Message extends ChatMessage {
}
