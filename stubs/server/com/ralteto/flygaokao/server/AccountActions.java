package com.ralteto.flygaokao.server;

/** Server stand-in actions for account and settings: log in, register, passwords, profile, student binding, messages, settings. */
final class AccountActions {
    private AccountActions() {
    }

    static void register(StubServer s) {
    }
}
