/*
 * Renders text as black, horizontally centered lines on a white 600x200 image, then returns the
 * image as PNG bytes encoded in single-line Base64.
 */
package com.renmelio.util.verification.client;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static String convertImageResourceIntoBase64String(String info) {

        Bitmap bitmap = createBitmapFromText(info);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    private static Bitmap createBitmapFromText(String text) {

        int sizeHeight = 200;
        int sizeWidth = 600;
        int textSize = 55;

        Bitmap bitmap = Bitmap.createBitmap(sizeWidth, sizeHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawRect(0f, 0f, sizeWidth, sizeHeight, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        paint.setColor(Color.BLACK);
        String[] arrayText = getArrayText(text);
        for (int i = 0; i < arrayText.length; i++) {
            // Line i is centered at x 300 with its baseline at (i+1)*200/(n+1), using integer
            // division; two lines land at y 100 and 200 on the first pass of i+1 times 200, that
            // is 200/3 = 66 and 400/3 = 133.
            canvas.drawText(arrayText[i], sizeWidth / 2, (i + 1) * sizeHeight / (arrayText.length + 1), paint);
        }
        return bitmap;
    }

    private static String[] getArrayText(String text) {

        String newline = "\n";
        // String.split drops trailing empty lines; text with no newline gives a single line.
        return text.split(newline);
    }
}
