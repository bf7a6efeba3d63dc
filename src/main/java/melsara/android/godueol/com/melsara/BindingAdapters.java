/*
 * Static adapters that format Dates as text and load icon URLs into ImageViews, each accepting
 * null. The icon load downloads on a new thread, then posts back to the main looper, using the
 * view's tag to drop stale results.
 */
package melsara.android.godueol.com.melsara;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The adapters WeatherBinding calls. Each takes the nulls that a null CurrentWeather or a missing step binds.
 */
public class BindingAdapters {

    /** The date line of the current weather, such as "Wed, 16 Dec 14:00". */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat each call, as instances are not thread-safe; the default locale
        // picks the day and month names.
        return date == null ? null : new SimpleDateFormat("EEE, d MMM HH:mm", Locale.getDefault()).format(date);
    }

    /** Writes a time of day, such as sunrise or a forecast step. */
    public static void setDate(TextView view, Date date) {
        view.setText(date == null ? null : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
    }

    /**
     * Loads the picture at url off the main thread and sets it on the main thread, unless the view has been given
     * another url meanwhile.
     */
    public static void setIcon(ImageView view, String url) {
        // Set before the null check, so a null url also discards a download still running for an
        // earlier url.
        view.setTag(url);
        if (url == null) {
            view.setImageDrawable(null);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // bitmap stays null on a failed download or undecodable data, so the view is then
            // cleared; the final copy lets the lambda capture it.
            Bitmap icon = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(icon);
                }
            });
        }).start();
    }
}
