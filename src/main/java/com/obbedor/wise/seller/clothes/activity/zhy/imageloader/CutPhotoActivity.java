/*
 * Does all its work in onCreate and shows no layout of its own. Each selected path is decoded
 * downsampled, cut to its centred square and scaled, and the activity then finishes at once. The
 * caller reads the static lists after the result, and cutPhotoList holds the paths in the same
 * order as croppedBitmaps.
 */
package com.obbedor.wise.seller.clothes.activity.zhy.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * Crops every picked image (ImageSelectionHolder.selectedImages) to the centred square at
 * 600x600, the size the product form asks of the system crop, and answers result -2 with the
 * bitmaps in croppedBitmaps.
 */
public class CutPhotoActivity extends Activity {
	public static List croppedBitmaps = new LinkedList();
	public static List<String> cutPhotoList = new LinkedList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lists are replaced rather than cleared, so each run starts empty.
		croppedBitmaps = new LinkedList();
		cutPhotoList = new LinkedList<String>();
		for (String path : ImageSelectionHolder.selectedImages) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// The first pass reads only the size. The sample size is the shorter side divided by
			// 600, at least 1: a 3000x2000 image gives 2000 / 600 = 3, and the decoder may use a
			// power of two at or below that, such as 2 for 1500x1000.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 600);
			options.inJustDecodeBounds = false;
			Bitmap source = BitmapFactory.decodeFile(path, options);
			// An unreadable file is skipped, and neither list gets an entry for it.
			if (source == null)
				continue;
			int side = Math.min(source.getWidth(), source.getHeight());
			// The offsets centre the square: at 1500x1000 the side is 1000, so x starts at 250 and
			// y at 0.
			Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
					(source.getHeight() - side) / 2, side, side);
			croppedBitmaps.add(Bitmap.createScaledBitmap(square, 600, 600, true));
			cutPhotoList.add(path);
		}
		setResult(-2);
		finish();
	}
}
