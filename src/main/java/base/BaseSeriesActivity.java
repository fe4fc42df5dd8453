/*
 * Common base of the TV movie browsers (PeliSeries, PeliSeriesNetflixActivity). Both refer to this
 * one class: PeliSeriesNetflixActivity through its import of base.BaseSeriesActivity. They only use
 * what AppCompatActivity offers (support action bar, key handling).
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseSeriesActivity extends AppCompatActivity {
}
