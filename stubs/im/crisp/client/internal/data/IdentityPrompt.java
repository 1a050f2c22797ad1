// Stand-in for the Crisp chat SDK's identity prompt, the message asking for the visitor's contact (not served by any
// registry): the listener type the message list hands on.
package im.crisp.client.internal.data;

public class IdentityPrompt {
    /** Told of the option picked in the prompt. */
    public interface PickerListener {
    }
}
