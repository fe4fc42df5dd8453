/*
 * Runnable that passes a stored string to one of two static SeriesVertical methods, chosen by the
 * mode given at construction, so the call can be posted and run later.
 */
package com.example.tvplusdos;

// Ejecuta una acción de SeriesVertical con un texto según el modo
public final class SeriesVerticalActionRunnable implements Runnable {
    public final int mode; // 0: fetchSeriesJson, otro valor: handleSeriesJson
    public final SeriesVertical vertical;
    public final String value;
    
    public SeriesVerticalActionRunnable(SeriesVertical vertical, String value, int mode) {
        this.vertical = vertical;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                SeriesVertical.runFetchSeriesJson(vertical, value);
                break;
            // Any mode other than 0, not just 1, goes to handleSeriesJson.
            default:
                SeriesVertical.runParseSeries(vertical, value);
                break;
        }
    }
}
