package com.ralteto.flygaokao.server;

/** Server stand-in actions for campus circle, lectures, live classes, activities and rewards. */
final class SocialActions {
    private SocialActions() {
    }

    static void register(StubServer s) {
    }
}
