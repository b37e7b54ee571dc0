/*
 * Part of the server stand-in (see StubServer): sign-in, codes, password reset and the quick-login
 * switch.
 */
package com.symerio.stubserver;

class LoginRoutes {

    static void register(StubServer server) {
    }
}
