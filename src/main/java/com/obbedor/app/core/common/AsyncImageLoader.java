/*
 * Loads images for views by one of three routes: a local file path is decoded synchronously, a hit
 * in the in-memory soft-reference map keyed by the encoded URL is returned directly, and otherwise
 * an ImageLoadTask is queued on a five-thread pool. That task calls fetchDrawable, which returns a
 * file from the photo cache directory or downloads the URL through saveImageFile, then stores the
 * result in the shared static map and posts it to the listener through mainHandler. A separate
 * route, downloadImage with cacheBitmap, writes PNG files after CommonUtil.toRoundBitmap into a
 * second directory that loadDrawableFromFile reads back. Both directories sit under external
 * storage when it is mounted, else under the app cache directory.
 */
package com.obbedor.app.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.obbedor.app.core.crypto.CacheKeyUtil;
import com.obbedor.wise.seller.clothes.photoutil.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
    private Context context;
    /**
     * Static, so it is shared by every loader instance and written from pool threads by
     * ImageLoadTask; values are SoftReferences, so an entry can remain while its Drawable has been
     * reclaimed and get() returns null.
     */
    public static Map drawableCache = new HashMap();
    public static Map secondaryCache = new HashMap();
    /**
     * At most five fetches run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the loader; listener callbacks run on that thread.
     */
    Handler mainHandler = new Handler();

    /**
     * 构造函数
     *
     * @param context
     */
    public AsyncImageLoader(Context context) {
        this.context = context;
    }

    /**
     * 加载并返回Drawable
     *
     * @param imageView    图片视图
     * @param imageUrl     图片地址
     * @param imageLocalPath 图片地址(若不为空，首先读取本地图片并显示)
     * @param imageCallback 图片加载后的回调函数
     * @param asPng        是否按PNG保存(不自动计算缩放比例)
     * @return Drawable 图片
     */

    public Drawable loadDrawable(final ImageView imageView,
                                 final String imageUrl, final String imageLocalPath, final ImageLoadListener imageCallback, final boolean asPng) {
        try {

            // A zero-length local file is deleted first, so the exists check below falls through
            // to the cache and network path instead of decoding an empty file.
            if (StringUtil.isNotBlank(imageLocalPath)) {
                File localFile = new File(imageLocalPath);
                if (localFile.exists() && localFile.length() == 0) {
                    localFile.delete();
                }
            }

            // This branch returns synchronously and never calls the listener.
            if (StringUtil.isNotBlank(imageLocalPath)
                    && new File(imageLocalPath).exists()) {
                // 读取本地图片并显示
                return BitmapUtil.loadBitmapDrawable(imageLocalPath);
            } else {
                // The memory key is the encoded URL alone, while the disk name built in
                // fetchDrawable adds an extension.
                final String cacheImageUrl = CacheKeyUtil.encodeKey(imageUrl);
                if (drawableCache.containsKey(cacheImageUrl)) {
                    SoftReference softReference = (SoftReference) drawableCache
                            .get(cacheImageUrl);
                    // A cleared reference falls through to a fresh download, whose task overwrites
                    // this entry.
                    if (softReference.get() != null) {
                        LogUtil.logError("image asyn", "has cache");
                        return (Drawable) softReference.get();
                    }
                }
                LogUtil.logError("image asyn", "no cache");
                threadPool.submit(new ImageLoadTask(this, imageUrl,
                        asPng, cacheImageUrl, imageCallback, imageView));

                // Null here means the image arrives later through imageCallback.imageLoaded.
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Reads from the file cache directory that downloadImage and cacheBitmap write, so fileName
     * must include the extension used there; returns null if the file is missing or cannot be
     * decoded.
     */
    public Drawable loadDrawableFromFile(String fileName) {
        File file = new File(getFileCacheDir() + fileName);
        LogUtil.logError("getLogoFromPhone", getFileCacheDir() + fileName);
        Drawable d = null;
        try {
            if (file.exists()) {
                LogUtil.logError("getLogoFromPhone", "file exists");
                d = Drawable.createFromPath(getFileCacheDir() + fileName);
            } else {
                LogUtil.logError("getLogoFromPhone", "file not exists");
            }
        } catch (Exception ex) {

        }
        return d;
    }

    /**
     * Buffers the whole stream in memory in 10 KB chunks; on normal completion both streams are
     * closed, so the caller cannot reuse inStream.
     */
    public static byte[] readStreamToBytes(InputStream inStream)
            throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 10];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Takes height before width. Example: a 2400 high by 1800 wide image with a 600 by 600 target
     * gives ratios 4 and 3, so 3 is returned; an image within both bounds gets 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqHeight, int reqWidth) {
        // Raw height and width of image
        if (options == null)
            return -1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Float division followed by a cast truncates, so 1000/600 yields 1.
            final int heightRatio = (int) ((float) height / (float) reqHeight);
            final int widthRatio = (int) ((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Makes skip keep going until the requested count is reached or the stream ends, so a decoder
     * calling skip gets the full count it asked for even when the wrapped stream skips short.
     */
    class FullySkippingInputStream extends FilterInputStream {
        /**
         * FullySkippingInputStream 的构造函数
         *
         * @param in
         */
        public FullySkippingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long bytesToSkip) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < bytesToSkip) {
                long bytesSkipped = in.skip(bytesToSkip - totalBytesSkipped);
                // A zero from the wrapped skip does not by itself mean end of stream; one read
                // tells EOF (-1) apart from a stalled skip and counts the byte it consumed.
                if (bytesSkipped == 0L) {
                    int readByte = read();
                    if (readByte < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            // Less than bytesToSkip only when EOF was reached.
            return totalBytesSkipped;
        }

    }

    /**
     * 从流读取图片
     *
     * @param inStream
     * @return Bitmap
     */
    public Bitmap cacheBitmap(String keyFileName, InputStream inStream) {
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        FullySkippingInputStream fullySkippingInputStream = null;

        // A null or empty name returns null without reading the stream.
        if (keyFileName == null || keyFileName.length() <= 0) {
            return null;
        }

        ensureDirectory(getFileCacheDir());

        File file = new File(getFileCacheDir() + keyFileName);

        try {

            // An existing file returns null instead of being loaded; downloadImage deletes its
            // target first so that its call does write.
            if (file.exists()) {
                return null;
            }

            LogUtil.logError("image load", keyFileName + "");
            fullySkippingInputStream = new FullySkippingInputStream(inStream);
            fileOutputStream = new FileOutputStream(file);

            bitmap = BitmapFactory.decodeStream(fullySkippingInputStream);
            bitmap = CommonUtil.toRoundBitmap(bitmap);
            // PNG is lossless, so the quality argument 0 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);// 把数据写入文件

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fullySkippingInputStream != null) {
                    fullySkippingInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;

    }

    /**
     * 从缓存或网络读取图片
     *
     * @param imageUrl
     * @param asPng
     * @return Drawable
     */
    public Drawable fetchDrawable(String imageUrl, boolean asPng) {
        // Runs on a pool thread. Returns null when network use is not allowed or on any caught
        // exception; otherwise returns the cached file or the freshly saved one, decoded.
        InputStream inStream = null;
        String fileName = "";
        try {
            Drawable d = null;
            try {
                // The extension is everything from the last dot. Example: ".../a.jpg" gives ".jpg"
                // (4 chars), kept as is; ".../a.jpg?w=100" gives a suffix longer than 5, so ".png"
                // is used instead.
                if ((imageUrl.substring(imageUrl.lastIndexOf("."))).length() > 5) {
                    fileName = CacheKeyUtil.encodeKey(imageUrl) + ".png";
                } else {
                    fileName = CacheKeyUtil.encodeKey(imageUrl) + imageUrl.substring(imageUrl.lastIndexOf("."));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The directory is created before the exists check and before saveImageFile writes
            // into it.
            ensureDirectory(getPhotoCacheDir());
            if (new File(getPhotoCacheDir() + fileName).exists()) {
                LogUtil.logError("exists", "true");
                d = Drawable.createFromPath(getPhotoCacheDir() + fileName);
                return d;
            }

            if (!CommonUtil.isNetworkAllowed()) {
                return null;
            }

            inStream = new NetUtil().openStream(imageUrl);
            saveImageFile(fileName, inStream, asPng);
            // saveImageFile reports no errors, so success is judged by reading the file back; a
            // missing or undecodable file yields null.
            d = Drawable.createFromPath(getPhotoCacheDir() + fileName);
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 图片加载回调接口
     */
    public static interface ImageLoadListener {
        // 加载完成的图片将通过该函数返回给回调函数
        public void imageLoaded(ImageView imageView, Drawable imageDrawable, String imageUrl);
    }

    /**
     * Requires positive intrinsic width and height, since createBitmap rejects zero or negative
     * sizes; opaque drawables get RGB_565, which uses half the memory of ARGB_8888.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw so the drawable fills exactly the new bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Resolved on every call, so a change in mount state moves the directory; files written under
     * one base are not found under the other.
     */
    public String getFileCacheDir() {
        String sdState = android.os.Environment.getExternalStorageState();
        File sdDir;
        if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            sdDir = android.os.Environment.getExternalStorageDirectory();
        } else {
            sdDir = context.getCacheDir();
        }
        return sdDir.toString() + "/JOYINWISE_CLOTHES_FILE_CACHE/";

    }

    public String getPhotoCacheDir() {
        String sdState = android.os.Environment.getExternalStorageState();
        File sdDir;
        if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            sdDir = android.os.Environment.getExternalStorageDirectory();
        } else {
            sdDir = context.getCacheDir();
        }
        return sdDir.toString() + "/JOYINWISE_CLOTHES_PHOTO_FILE_CACHE/";

    }

    /**
     * The result is true only when the path is still not a directory after the first mkdirs and
     * the second one succeeds; a directory that already existed or was just created returns false,
     * and the callers here ignore the value.
     */
    public boolean ensureDirectory(String directoryPath) {
        boolean success = false;
        try {
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            if (!directory.isDirectory()) {
                success = directory.mkdirs();
            }

        } catch (Exception ex) {
            LogUtil.logError("tag", ex.toString());
        }
        return success;
    }

    /**
     * An existing file is left untouched and the stream is not read. With asPng the image is
     * decoded at full size and written as PNG; otherwise it is subsampled toward 600 by 600 and
     * written as JPEG at quality 100.
     */
    public void saveImageFile(String keyFileName, InputStream inStream,
                              boolean asPng) {
        byte[] bytes = null;
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;

        if (keyFileName == null || keyFileName.length() <= 0) {
            return;
        }

        ensureDirectory(getPhotoCacheDir());
        File file = new File(getPhotoCacheDir() + keyFileName);
        try {

            if (file.exists()) {
                return;
            }

            LogUtil.logError("image load", keyFileName + "");

            // The file is created before decoding; any later failure reaches the outer catch,
            // which deletes it so fetchDrawable never finds a partial file.
            fileOutputStream = new FileOutputStream(file);

            if (inStream == null) {
                throw new RuntimeException("stream is null");
            }
            try {
                bytes = readStreamToBytes(inStream);
                if (bytes != null) {
                    if (!asPng) {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // The bounds-only pass fills outWidth and outHeight without allocating
                        // pixels, and calculateInSampleSize reads them.
                        opt.inJustDecodeBounds = true;
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length, opt);
                        opt.inSampleSize = calculateInSampleSize(opt,
                                600,
                                600);
                        opt.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length, opt);
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            inStream.close();

            // If decoding failed, bitmap is still null and compress throws, taking the outer catch
            // that deletes the file.
            if (asPng)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);// 把数据写入文件
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception ex) {
            ex.printStackTrace();
            file.delete();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 下载图片并保存
     *
     * @param imageUrl
     * @param keyFileName
     */
    public void downloadImage(final String imageUrl, final String keyFileName) {
        InputStream stream = null;
        try {
            String fileName;
            // Example: key "k" with ".../logo.png@100w" gives "k.png"; with ".../logo.jpg" it
            // gives "k.jpg".
            if (imageUrl.indexOf("@") > -1) {
                fileName = keyFileName + imageUrl.substring(imageUrl.lastIndexOf("."), imageUrl.lastIndexOf("@"));
            } else {
                fileName = keyFileName + imageUrl.substring(imageUrl.lastIndexOf("."));
            }
            LogUtil.logError("ImageUtil", keyFileName);
            LogUtil.logError("ImageUtil", imageUrl);
            LogUtil.logError("ImageUtil", fileName);

            // An existing file is deleted because cacheBitmap refuses to overwrite.
            File file = new File(getFileCacheDir() + fileName);
            if (file.exists()) {
                file.delete();
            }

            stream = new NetUtil().openStream(imageUrl);

            // available() is only logged; it is not used to size or check the download.
            LogUtil.logError("Image", stream.available() + "");
            cacheBitmap(fileName, stream);

        } catch (Exception e) {
            LogUtil.logError("AsyncImageLoader", "下载企业头像失败");
            LogUtil.logErrorWithException("AsyncImageLoader", "AsyncImageLoader", e);
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
