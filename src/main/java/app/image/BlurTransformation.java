/*
 * Blurs a bitmap for Glide by first drawing it shrunk into a smaller ARGB_8888 bitmap, then
 * blurring that small copy. The blur runs through RenderScript's intrinsic blur; if RenderScript
 * throws RSRuntimeException, FastBlur handles it instead. Radius and sampling come from a Builder,
 * and the Builder picks which superclass constructor is used. getId folds both values into the
 * cache id, so different settings are cached apart.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.blur.FastBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import app.graphics.BitmapUtils;

public class BlurTransformation extends BitmapTransformation {

    /**
     * Used only to reach the application context when RenderScript is created.
     */
    private Context context;
    private float radius;
    /**
     * A value of zero means the factor is worked out per image in transform.
     */
    private int sampling;

    private BlurTransformation(Builder builder) {
        super(builder.context);
        applyBuilder(builder);
    }

    private BlurTransformation(Builder builder, BitmapPool bitmapPool) {
        super(bitmapPool);
        applyBuilder(builder);
    }

    /**
     * Both constructors copy the same three settings here, so they differ only in the superclass
     * setup.
     */
    private void applyBuilder(Builder builder) {
        this.context = builder.context;
        this.radius = builder.radius;
        this.sampling = builder.sampling;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A local copy, so the computed factor never overwrites the configured zero for later
        // bitmaps.
        int sampling = this.sampling;
        if (sampling == 0) {
            sampling = BitmapUtils.calculateSampleSize(toTransform.getWidth(), toTransform.getHeight(), 100);
        }

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division: an 800x600 source with sampling 4 becomes a 200x150 target.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;
        // Reuses a pooled bitmap of that exact size and config when there is one, and allocates
        // only when the pool returns null.
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // With the canvas scaled by 1/sampling, drawing the full source at 0,0 fills the small
        // bitmap; 800 px at 1/4 lands as 200 px.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale, so the blur starts from less aliased pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        try {
            RenderScript rs = RenderScript.create(context.getApplicationContext());

            // The input allocation wraps the small bitmap, and the output gets the same type, so
            // the blurred pixels fit back into it.
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            // Writes the result back into the same bitmap that was drawn into, so that bitmap is
            // what gets returned.
            output.copyTo(bitmap);
            rs.destroy();
            return bitmap;
        } catch (RSRuntimeException e) {
            // RenderScript unavailable: fall back to the software blur
            return FastBlur.blur(bitmap, radius);
        }
    }


    public static class Builder {
        /**
         * Default blur radius when the Builder leaves it unchanged.
         */
        private float radius = 5;
        /**
         * Defaults to zero, which makes transform compute the sample size for each image.
         */
        private int sampling;
        private Context context;
        private BitmapPool pool;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * A non-null pool selects the pool-based constructor; otherwise the superclass is built
         * from the context.
         */
        public BlurTransformation build() {
            if (null != pool)
                return new BlurTransformation(this, pool);
            else
                return new BlurTransformation(this);
        }
    }

}
