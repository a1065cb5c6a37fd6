/*
 * Static helpers that rotate bitmaps and decode image files into Bitmap or BitmapDrawable objects.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * bitmap的util类，主要进行图片操作，如旋转、读取。
 */
public class BitmapUtil {
	/**
	 * 旋转bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap,float rotateDegree){
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree);
		// createBitmap returns a new bitmap whose bounds fit the rotated image, e.g. a 640x480
		// input rotated 90 degrees gives 480x640.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		return bitmap;
	}
	
	
	
	
	public static Bitmap decodeFile(String pathName){
		Bitmap bitmap = null;
		try {
			// A missing file prints the stack trace and yields null; undecodable data also gives
			// null from decodeStream.
			bitmap = BitmapFactory.decodeStream(new FileInputStream(pathName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static BitmapDrawable loadBitmapDrawable(String pathName) throws IOException   
	{  
		File file = new File(pathName);  
		BitmapDrawable bd = null;  
		// A missing file returns null instead of throwing; read errors still propagate as
		// IOException.
		if(!file.exists())   
		{  
			return null;  
		}  
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
		byte[] data = new byte[1024];  
		int count = -1;  
		InputStream inStream = new FileInputStream(pathName);  
		// Copies the whole file into memory in 1024-byte chunks before decoding.
		while((count = inStream.read(data)) != -1)   
			outStream.write(data, 0, count);  
		data=null;  
		byte[] result = outStream.toByteArray();  
		
		// If the bytes are not a decodable image, bmp is null and the drawable wraps nothing.
		Bitmap bmp = BitmapFactory.decodeByteArray(result,0,result.length);  
		bd = new BitmapDrawable(bmp);  
		return bd;  
	}
	  
}
