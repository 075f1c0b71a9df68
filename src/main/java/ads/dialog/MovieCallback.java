/*
 * Callback that receives a Movie once loading has finished.
 */
package ads.dialog;

import android.graphics.Movie;

public interface MovieCallback {
    void onMovieLoaded(Movie movie);
}
