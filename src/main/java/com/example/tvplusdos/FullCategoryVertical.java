/*
 * All the movies of one category, opened by PeliSeriesVertical (ItemClickHandler kind 1): the name
 * comes as the "categoryName" extra and the movies as JSON in SessionStore. A poster opens
 * MiniPlayerMoviesVertical with the movie left in SessionStore; back and search buttons go through
 * VerticalClickListener.
 */
package com.example.tvplusdos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FullCategoryVertical extends AppCompatActivity {
    private final ArrayList<MovieItem> movies = new ArrayList<>();

    // Accesos usados por VerticalClickListener
    public static void onBackButtonClick(FullCategoryVertical activity, View view) {
        activity.finish();
    }

    public static void onSearchButtonClick(FullCategoryVertical activity, View view) {
        activity.startActivity(new Intent(activity, SearchActivityVertical.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_category_vertical);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        ((TextView) findViewById(R.id.textViewCategoryTitle)).setText(getIntent().getStringExtra("categoryName"));
        findViewById(R.id.buttonBack).setOnClickListener(new VerticalClickListener(this, 0));
        findViewById(R.id.buttonSearch).setOnClickListener(new VerticalClickListener(this, 1));

        String json = SessionStore.getMovieSamplesJson();
        if (!TextUtils.isEmpty(json)) {
            movies.addAll(new Gson().<ArrayList<MovieItem>>fromJson(json,
                    new TypeToken<ArrayList<MovieItem>>() {}.getType()));
        }

        RecyclerView grid = findViewById(R.id.recyclerViewMovies);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new MoviePosterAdapter(movies, this::openMovie));
    }

    private void openMovie(int position) {
        SessionStore.setMovieItemJson(new Gson().toJson(movies.get(position)));
        startActivity(new Intent(this, MiniPlayerMoviesVertical.class));
    }
}
