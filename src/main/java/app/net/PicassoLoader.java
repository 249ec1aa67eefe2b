/*
 * Loads images into ImageViews with Picasso. One method crops to a circle and the other scales to
 * fit. Both do nothing when context is null and catch and log any exception, so callers never see
 * a load failure thrown.
 */
package app.net;

import android.content.Context;
import android.widget.ImageView;

import com.sdk.ijzd.util.Logger;
import com.squareup.picasso.Picasso;

public class PicassoLoader {


    public static void loadCircle(Context context, String imgPath, int holderImageSource, ImageView imageView) {
        if (context != null)
            try {
                // The holder image serves as both placeholder and error image, so the view shows
                // it until the circular bitmap arrives.
                Picasso.with(context)
                        .load(imgPath)
                        .transform(new CircleTransform()).
                        placeholder(holderImageSource)
                        .error(holderImageSource)
                        .into(imageView);
                // into() only starts an asynchronous load, so this log line does not mean the
                // image has loaded.
                Logger.msg("Picasso:" + imgPath);
            } catch (Exception e) {
                Logger.msg("Picasso加载异常");
            }
    }

    public static void loadFit(Context context, String imgPath, int holderImageSource, ImageView imageView) {

        if (context != null)
            try {
                // fit() scales the image to the ImageView's measured size. No placeholder is set,
                // so the view keeps its current content until the load succeeds or the error image
                // is shown.
                Picasso.with(context)
                        .load(imgPath)
                        .fit()
                        .error(holderImageSource)
                        .into(imageView);
                Logger.msg("Picasso:" + imgPath);
            } catch (Exception e) {
                Logger.msg("Picasso加载异常");
            }
    }
}
