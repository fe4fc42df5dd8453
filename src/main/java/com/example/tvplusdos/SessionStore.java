/*
 * Process-wide static holder for the current channel and several JSON strings passed between
 * screens. Values last as long as the process and are shared by every caller with no
 * synchronization. Each field has a plain getter and setter, and clear resets them all together.
 */
package com.example.tvplusdos;

public final class SessionStore {
    /**
     * The channel AdultosActivity hands to AdultPlayerActivity.
     */
    public static ChannelItem currentChannel;
    /**
     * All live categories as a JSON array of {"name": ..., "channels": [ChannelItem...]} (format of
     * stubs/catalog/channels.json); PerfilesEdt takes the "ADULTOS" category's channels from it.
     */
    public static String jsonData;
    /**
     * JSON array of ChannelItem: the channels of the category ChannelListActivity shows.
     */
    public static String categoryChannelsJson;
    /**
     * JSON array of ChannelItem: every channel of every category.
     */
    public static String globalChannelsJson;
    public static String movieItemJson;
    public static String seriesItemJson;
    /**
     * Set by ItemClickHandler kind 1 to the JSON of the clicked category's samples.
     */
    public static String movieSamplesJson;

    public static ChannelItem getCurrentChannel() {
        return currentChannel;
    }

    public static void setCurrentChannel(ChannelItem channel) {
        currentChannel = channel;
    }

    public static String getJsonData() {
        return jsonData;
    }

    public static void setJsonData(String json) {
        jsonData = json;
    }

    public static String getCategoryChannelsJson() {
        return categoryChannelsJson;
    }

    public static void setCategoryChannelsJson(String json) {
        categoryChannelsJson = json;
    }

    public static String getGlobalChannelsJson() {
        return globalChannelsJson;
    }

    public static void setGlobalChannelsJson(String json) {
        globalChannelsJson = json;
    }

    public static String getMovieItemJson() {
        return movieItemJson;
    }

    public static void setMovieItemJson(String json) {
        movieItemJson = json;
    }

    public static String getSeriesItemJson() {
        return seriesItemJson;
    }

    public static void setSeriesItemJson(String json) {
        seriesItemJson = json;
    }

    public static String getMovieSamplesJson() {
        return movieSamplesJson;
    }

    public static void setMovieSamplesJson(String json) {
        movieSamplesJson = json;
    }

    /**
     * Every field, currentChannel included, becomes null, so each getter returns null until its
     * setter is called again.
     */
    public static void clear() {
        currentChannel = null;
        jsonData = null;
        categoryChannelsJson = null;
        globalChannelsJson = null;
        movieItemJson = null;
        seriesItemJson = null;
        movieSamplesJson = null;
    }
}
