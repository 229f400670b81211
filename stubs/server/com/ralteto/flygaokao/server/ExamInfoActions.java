package com.ralteto.flygaokao.server;

/** Server stand-in actions for exam information and score queries. */
final class ExamInfoActions {
    private ExamInfoActions() {
    }

    static void register(StubServer s) {
    }
}
