/*
 * Callback for the "load more" cell of a PosterAdapter: asked to show the next page of results.
 */
package com.example.tvplusdos;

public interface LoadMoreListener {
    void onLoadMore();
}
