/*
 * Writes captured photos into a cache folder. ensureCacheDir picks external storage when it is
 * mounted, or else the app cache directory, and creates the folder there. saveBitmap stores a JPEG
 * under a random name in that folder and records the path in BaseActivity.nowPhotoUrl. Both
 * methods need BaseActivity.baseContext to be set.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 文件操作类，主要用来操作照片文件
 */
public class PhotoFileUtil {
	/**
	 * SD卡的根目录
	 */
	private static final File storageDir = Environment.getExternalStorageDirectory();
	
	/**
	 * 创建缓存目录（如不存在）
	 */
	private static String ensureCacheDir(){
		File path = null;
		// Falls back to the app's private cache when external storage is not mounted, e.g. removed
		// or shared over USB.
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			path = Environment.getExternalStorageDirectory();
		else 
			path = BaseActivity.baseContext.getCacheDir();
		
		String rootDir = path.toString() + "/JOYINWISE_CLOTHES_FILE_CACHE/";
		File dir = new File(rootDir);
		// mkdir creates only this last folder, since its parent is an existing storage root.
		if (!dir.exists()) 
			dir.mkdir();
		return rootDir;
	}
	
	/**
	 * 保存bitmap到缓存目录，一般为照相（JPEG）后bitmap的处理。
	 */
	public static String saveBitmap(Bitmap bitmap){
		String rootDir = ensureCacheDir();
		
		// A random UUID followed by the device id keeps names from colliding across captures and
		// devices.
		String imgName = UUID.randomUUID().toString() + CommonUtil.getDeviceId(BaseActivity.baseContext);
		
		imgName = rootDir + "/" + imgName + ".jpg";
		
		try {
			FileOutputStream fos = new FileOutputStream(imgName);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// Quality 100 is the highest JPEG setting, giving the largest files.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			Log.i("FileUtil", "saveBitmap成功");
		} catch (IOException e) {
			Log.i("FileUtil", "saveBitmap:失败");
			e.printStackTrace();
		}
		
		// The path is recorded and returned even when writing failed, so callers may receive a
		// path with no file behind it.
		BaseActivity.nowPhotoUrl = imgName;
		Log.i("FileUtil", "saveBitmap:jpegName = " + imgName);
		
		return imgName;
	}
}
