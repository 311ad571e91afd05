/*
 * Decodes image files at a reduced sample size so they fit a scaled maximum edge, and writes
 * bitmaps as PNG files into a named subfolder of a directory. Each write returns the saved
 * absolute path, or null on failure. decodeScaledAndSave chains the pieces: decodeSampledBitmap
 * reads only the bounds, asks calculateInSampleSize for a factor and decodes again with it, then
 * saveBitmapToDefaultFolder hands the result to writeBitmapFile and the bitmap is recycled.
 * decodeSampledBitmap and every save method lock on the class, so those calls run one at a time
 * across threads.
 */
package cn.zensaro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zensaro.core.log.JLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHelper {
    /**
     * Calculate the inSampleSize used to decode an image so that it fits the scaled maximum size.
     *
     * @param bmScale    Preferred scale of bitmap
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float bmScale, int mMaxSize) {
        // options must already hold the source bounds from a bounds-only decode, since only
        // outWidth and outHeight are read from it.
        JLogger.verbose(strings[5], new StringBuilder(strings[3]).append(bmScale).append(strings[2]).append(mMaxSize).toString());
        // The target edge is mMaxSize scaled and truncated, e.g. 150 × 1.0 = 150 pixels, and its
        // square, 22500, is the pixel budget.
        int mQuality = (int) (((float) mMaxSize) * bmScale);
        int mMaxPixels = (int) Math.pow((double) mQuality, 2.0d);
        double width = (double) options.outWidth;
        double height = (double) options.outHeight;
        double D = (double) mQuality;
        // initialSize is the smallest whole factor that brings the image area under the budget: a
        // 1200×900 image gives ceil(sqrt(1080000 / 22500)) = ceil(6.93) = 7.
        int initialSize = mMaxPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / ((double) mMaxPixels)));
        // roundedSize counts how many target edges fit along the shorter side; for 1200×900 and
        // 150 that is min(8, 6) = 6.
        int roundedSize = mQuality == -1 ? 128 : (int) Math.min(Math.floor(width / D), Math.floor(height / D));
        // The larger of the two factors wins, so the area budget is met even when the shorter-side
        // count is lower; in the example 6 < 7 gives 7.
        if (roundedSize < initialSize) {
            roundedSize = initialSize;
        } else if (mMaxPixels == -1 && mQuality == -1) {
            roundedSize = 1;
        } else if (mQuality == -1) {
            roundedSize = initialSize;
        }
        // Factors up to 8 are rounded up to the next power of two (7 becomes 8, so the example
        // returns 8); larger ones are rounded up to a multiple of 8, e.g. 10 becomes (17 / 8) × 8
        // = 16.
        if (roundedSize <= 8) {
            initialSize = 1;
            while (initialSize < roundedSize) {
                initialSize <<= 1;
            }
        } else {
            initialSize = ((roundedSize + 7) / 8) * 8;
        }
        JLogger.verbose(strings[5], new StringBuilder(strings[7]).append(options.outWidth).append(strings[4]).append(options.outHeight).toString());
        JLogger.verbose(strings[5], new StringBuilder(strings[6]).append(initialSize).toString());
        return initialSize;
    }

    public static synchronized Bitmap decodeSampledBitmap(String filePath, BitmapFactory.Options options, int maxSize, float scale) {
        synchronized (BitmapHelper.class) {
            // A null options gets a fresh instance; a caller's instance is reused and is left with
            // inJustDecodeBounds set to true.
            BitmapFactory.Options source = options == null ? new BitmapFactory.Options() : options;
            source.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight without
            // allocating pixels, which is all the sample-size calculation needs.
            BitmapFactory.decodeFile(filePath, source);
            // The real decode uses a fresh Options, so only the computed inSampleSize carries over
            // and no other setting on the caller's options applies.
            BitmapFactory.Options scaledOption = new BitmapFactory.Options();
            scaledOption.inSampleSize = calculateInSampleSize(source, scale, maxSize);
            scaledOption.outWidth = source.outWidth;
            scaledOption.outHeight = source.outHeight;
            scaledOption.inJustDecodeBounds = false;

            // BitmapFactory returns null when the file can't be decoded, and that null reaches the
            // caller.
            return BitmapFactory.decodeFile(filePath, scaledOption);
        }
    }

    /**
     * Each save variant only picks the subfolder name from the strings table before delegating to
     * writeBitmapFile.
     */
    public static synchronized String saveBitmap(String dirPath, Bitmap bitmap, String fileName) {
        synchronized (BitmapHelper.class) {
            return writeBitmapFile(dirPath, bitmap, strings[8], fileName);
        }
    }

    public static synchronized String saveBitmapToFolder(String dirPath, Bitmap bitmap, String fileName) {
        synchronized (BitmapHelper.class) {
            return writeBitmapFile(dirPath, bitmap, strings[1], fileName);
        }
    }

    private static synchronized String saveBitmapToDefaultFolder(String dirPath, Bitmap bitmap, String fileName) {
        synchronized (BitmapHelper.class) {
            return writeBitmapFile(dirPath, bitmap, strings[0], fileName);
        }
    }

    private static synchronized String writeBitmapFile(String dirPath, Bitmap bitmap, String folderName, String fileName) {
        synchronized (BitmapHelper.class) {
            File myCaptureFile;
            // A null bitmap returns null before any folder or file is created.
            if (bitmap == null) {
                return null;
            }
            String filePaths = null;
            FileOutputStream outputStream = null;
            try {
                // Paths are joined by plain concatenation with no separator added, so folderName
                // and fileName must carry their own separators.
                File fileDir = new File(dirPath + "" + folderName);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                myCaptureFile = new File(fileDir.getAbsoluteFile() + "" + fileName);
                // If the file already exists, createNewFile leaves it in place and the stream
                // below truncates it, so a repeated name overwrites the earlier image.
                myCaptureFile.createNewFile();
                outputStream = new FileOutputStream(myCaptureFile);
                // PNG is lossless, so the quality value of 80 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                outputStream.flush();
                // The path is set only after compress and flush finish; any IOException leaves it
                // null, and that null is what the caller receives.
                filePaths = myCaptureFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file handle even when the write failed.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
            return filePaths;
        }
    }

    public static String decodeScaledAndSave(String filePath, BitmapFactory.Options options, float scale, String fileName, String dirPath) {
        // The maximum size is fixed at 150 here, so scale alone adjusts the target edge.
        Bitmap mPhoto = decodeSampledBitmap(filePath, options, 150, scale);
        if (mPhoto == null) {
            return null;
        }
        String savedPath = saveBitmapToDefaultFolder(dirPath, mPhoto, fileName);
        // Only the path is returned, so the decoded bitmap is recycled right after saving and
        // callers never hold it.
        mPhoto.recycle();
        return savedPath;
    }

    /**
     * Lookup table for log text and folder names, read by position; each index must stay aligned
     * with its uses above.
     */
    private static final String[] strings;

    // Log and folder strings are stored xor-encoded and decoded when the class loads.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 49;
                    break;
            }
            // Each character is XORed with a mask that repeats every five positions, and the
            // result is interned so equal strings share one instance.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
