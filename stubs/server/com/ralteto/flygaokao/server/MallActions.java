package com.ralteto.flygaokao.server;

/** Server stand-in actions for mall, orders, payments, recharge and study services. */
final class MallActions {
    private MallActions() {
    }

    static void register(StubServer s) {
    }
}
