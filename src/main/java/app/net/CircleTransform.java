/*
 * Picasso transformation that crops an image to its centred square and draws that square as a
 * circle on a new bitmap. The area outside the circle stays transparent.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    @Override
    public String key() { return "circle"; }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets centre the square crop. For example, a 200x100 source gives size 100, x 50 and y
        // 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // Recycles the source only when a new bitmap was made; the config is read from the square.
        if (squaredBitmap != source) {
            source.recycle();
        }
        // The blank target has the square's size and config, and it receives only the circle drawn
        // by the shader.
        Bitmap bmp=Bitmap.createBitmap(size,size,squaredBitmap.getConfig());
        //用BitmapShader设置画笔
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        Shader shader= new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);//抗锯齿
        float radius=(float) size/2;
        canvas.drawCircle(radius, radius, radius, paint);
        // The square is only an intermediate; just the new circular bitmap is returned to Picasso.
        squaredBitmap.recycle();
        return bmp;
    }
}
