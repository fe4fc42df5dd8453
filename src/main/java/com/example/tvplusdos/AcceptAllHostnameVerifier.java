package com.example.tvplusdos;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String h, SSLSession s) {
        return true;
    }
}
