// Stand-in for Minecraft's MutableComponent: a Component that can be appended to.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(Component other) {
        text.append(other.getString());
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Colours and styles change nothing in the text here. */
    public MutableComponent withStyle(ChatFormatting formatting) {
        return this;
    }
}
