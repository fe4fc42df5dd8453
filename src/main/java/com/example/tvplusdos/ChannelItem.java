/*
 * Gson model of one live channel as it comes in the channel JSON lists (category and global lists
 * kept in SessionStore, favourites in FavoritesManager). Field names are the JSON keys. headers
 * are sent with the stream, headers2 / headersUrl are merged with them for DRM license requests,
 * headersM3u8 replace them for .m3u8 requests; type is the DRM kind (CLEARKEY / WIDEVINE) when
 * drm_license_uri is set; globalIndex is the channel's number in the full list (0 = none).
 */
package com.example.tvplusdos;

import java.util.Map;

public class ChannelItem {
    private String name;
    private String url;
    private String icono;
    private String type;
    private String drm_license_uri;
    private Map<String, String> headers;
    private Map<String, String> headers2;
    private Map<String, String> headersUrl;
    private Map<String, String> headersM3u8;
    private int globalIndex;

    public String getName() { return name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getIcono() { return icono; }
    public String getType() { return type; }
    public String getDrm_license_uri() { return drm_license_uri; }
    public Map<String, String> getHeaders() { return headers; }
    public Map<String, String> getHeaders2() { return headers2; }
    public Map<String, String> getHeadersUrl() { return headersUrl; }
    public Map<String, String> getHeadersM3u8() { return headersM3u8; }
    public int getGlobalIndex() { return globalIndex; }
}
