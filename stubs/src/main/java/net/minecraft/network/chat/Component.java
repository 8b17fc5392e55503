// Stand-in for the host: Minecraft can't be had here.
package net.minecraft.network.chat;

/** Chat text; only literal text here. */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
