/*
 * Mutable data holder for one content entry: public fields with matching getters and setters and
 * no checks, so every field starts as null until set.
 */
package com.example.tvplusdos;

public final class ContentItem {
    public String icon;
    public String type;
    public String category;
    public String url;
    public SeriesItem seriesItem;
    public String description;
    /**
     * The title is the only field SearchTextWatcher filters on; a null title is never matched by a
     * non-empty search.
     */
    public String title;
    public String iconHorizontal;
    public String getCategory() { return category; }
    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public String getIconHorizontal() { return iconHorizontal; }
    public SeriesItem getSeriesItem() { return seriesItem; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getUrl() { return url; }
    public void setCategory(String category) { this.category = category; }
    public void setDescription(String description) { this.description = description; }
    public void setIcon(String icon) { this.icon = icon; }
    public void setIconHorizontal(String iconHorizontal) { this.iconHorizontal = iconHorizontal; }
    public void setSeriesItem(SeriesItem seriesItem) { this.seriesItem = seriesItem; }
    public void setTitle(String title) { this.title = title; }
    public void setType(String type) { this.type = type; }
    public void setUrl(String url) { this.url = url; }
}
