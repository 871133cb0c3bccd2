package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a cover image in the background and shows it in the image view. The cover is either a
 * file of the app's own covers or a media store album art uri. When there is none, the view is
 * cleared, so no earlier song's cover stays behind.
 */
public class CoverLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private final Context context;
    private final WeakReference<ImageView> imageViewReference;
    private final Uri uri;

    public CoverLoadTask(Context context, ImageView imageView, Uri uri) {
        this.context = context.getApplicationContext();
        this.imageViewReference = new WeakReference<>(imageView);
        this.uri = uri;
    }

    public CoverLoadTask(Context context, ImageView imageView, String path) {
        this(context, imageView, Uri.fromFile(new File(path)));
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            // No cover for this song.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewReference.get();
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
