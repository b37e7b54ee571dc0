package com.symerio.app.login.commom.net;

/**
 * The server's requests: form fields in, JSON beans out.
 */
public interface ApiService {

    // Sign-in and security (area C)


    // Phone change (area E)

}
