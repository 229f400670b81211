package com.ralteto.flygaokao;

/**
 * EventBus event posted after a follow or favourite changes; subscribers reload their lists.
 */
public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
