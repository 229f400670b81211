package com.ralteto.flygaokao.server;

/** Server stand-in actions for universities, majors and application planning. */
final class UniversityActions {
    private UniversityActions() {
    }

    static void register(StubServer s) {
    }
}
