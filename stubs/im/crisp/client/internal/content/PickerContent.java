// Stand-in for the Crisp chat SDK's picker content of a message, a question with options (not served by any registry;
// no chat server can be had): the members the picker rows call.
package im.crisp.client.internal.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickerContent implements Serializable {
    private String text;
    private final List<Option> options = new ArrayList<>();

    public String getText() {
        return text;
    }

    public List<Option> getOptions() {
        return options;
    }

    /** Marks [option] as the one chosen, and no other. */
    public void select(Option option) {
        for (Option other : options) {
            other.selected = other == option;
        }
    }

    /** One option of the question. */
    public static class Option implements Serializable {
        private String label;
        private boolean selected;

        public String getLabel() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
