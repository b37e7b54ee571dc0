/*
 * Part of the server stand-in (see StubServer): the two-step phone change.
 */
package com.symerio.stubserver;

class PhoneChangeRoutes {

    static void register(StubServer server) {
    }
}
