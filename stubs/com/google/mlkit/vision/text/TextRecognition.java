// Replacement for ML Kit's on-device text recognition (com.google.mlkit:text-recognition, not served by any
// registry here). It runs on the JVM host only (java.awt and a system libtesseract, not on a device): it reads
// the text with tess4j and Debian's tesseract-ocr (English data, /usr/share/tesseract-ocr/5/tessdata). The
// reading is done at once on the calling thread; the returned play-services Task is already complete, and
// fails when the tesseract data is missing or the reading fails.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;

public class TextRecognition {
    private static final File TESSDATA = new File("/usr/share/tesseract-ocr/5/tessdata");

    private TextRecognition() {
    }

    public static TextRecognizer getClient() {
        return image -> {
            // a wrong data path makes libtesseract abort the whole JVM: check first
            if (!new File(TESSDATA, "eng.traineddata").isFile()) {
                return Tasks.forException(new FileNotFoundException(TESSDATA + "/eng.traineddata"));
            }
            Bitmap bitmap = image.getBitmapInternal();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            picture.setRGB(0, 0, width, height, pixels, 0, width);

            Tesseract tesseract = new Tesseract();
            tesseract.setDatapath(TESSDATA.getPath());
            tesseract.setLanguage("eng");
            try {
                return Tasks.forResult(new Text(tesseract.doOCR(picture).trim()));
            } catch (TesseractException e) {
                return Tasks.forException(e);
            }
        };
    }
}
