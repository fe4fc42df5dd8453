/*
 * Gson model of one episode: {"numero": ..., "titulo": ..., "url": ...}. In the catalogue the url
 * is AES/ECB encrypted and Base64 encoded; the screens that load the catalogue decrypt it and put
 * the plain URL back with setUrl.
 */
package com.example.tvplusdos;

import androidx.annotation.Keep;

@Keep
public class EpisodeItem {

    private int numero;
    private String titulo;
    private String url;

    public int getNumero() {
        return numero;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
