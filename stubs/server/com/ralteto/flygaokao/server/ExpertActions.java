package com.ralteto.flygaokao.server;

/** Server stand-in actions for experts, consulting, booking, chat and the admissions fair. */
final class ExpertActions {
    private ExpertActions() {
    }

    static void register(StubServer s) {
    }
}
