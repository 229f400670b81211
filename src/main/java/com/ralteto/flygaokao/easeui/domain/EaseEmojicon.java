package com.ralteto.flygaokao.easeui.domain;

/**
 * One emoji: its picture and the text code that stands for it in a message.
 */
public class EaseEmojicon {
    public enum Type {
        /** A small emoji that goes inline in text. */
        NORMAL,
        /** A big picture sent on its own. */
        BIG_EXPRESSION
    }

    private int icon;
    private String emojiText;
    private Type type;

    public EaseEmojicon(int icon, String emojiText) {
        this(icon, emojiText, Type.NORMAL);
    }

    public EaseEmojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }
}
