// Stand-in for Minecraft's Component: a chat text, literal or a translation key with arguments; nothing is styled.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent translatable(String key, Object... args) {
        StringBuilder text = new StringBuilder(key);
        for (Object arg : args) {
            text.append(' ').append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        return new MutableComponent(text.toString());
    }
}
