/*
 * Loads every image path from MediaStore once in onCreate, shows each as a downsampled thumbnail
 * in a grid and toggles picks on tap. picked keeps the chosen paths in tap order. The adapter dims
 * picked cells, so each change calls notifyDataSetChanged. The finish button copies picked both
 * into ImageSelectionHolder and into the result intent.
 */
package com.obbedor.wise.seller.clothes.activity.zhy.imageloader;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Gallery picker for product photos: a grid of the device's images, newest first. A product
 * holds 12 photos, so at most 12 - alreadySelectedCount can be picked. "完成" puts the paths in
 * ImageSelectionHolder.selectedImages and answers with the "uriList" extra.
 */
public class SelectPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Static, so its value persists across launches until it is reassigned, and it is read on
	 * every tap.
	 */
	public static int alreadySelectedCount = 0;

	private final List<String> paths = new ArrayList<String>();
	/**
	 * A list rather than a set, so the result keeps the order of the taps.
	 */
	private final List<String> picked = new LinkedList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("选择图片");
		titleBar.setRightFirstButton(R.drawable.title_finish_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The holder and the extra each get their own copy of picked.
				ImageSelectionHolder.selectedImages = new LinkedList<String>(picked);
				Intent data = new Intent();
				data.putStringArrayListExtra("uriList", new ArrayList<String>(picked));
				setResult(RESULT_OK, data);
				finish();
			}
		}, "完成");
		// Queries only the file-path column, with the most recently modified images first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext())
				paths.add(cursor.getString(0));
			cursor.close();
		}
		adapter = new ArrayAdapter<String>(this, 0, paths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled ImageView. Layout id 0 is never inflated, because getView is
				// overridden.
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one eighth of each side: a 4000x3000 photo becomes a 500x375
				// thumbnail.
				options.inSampleSize = 8;
				image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
				// Picked cells are drawn at half opacity.
				image.setAlpha(picked.contains(paths.get(position)) ? 0.5f : 1f);
				return image;
			}
		};
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		// Tapping a picked image always unpicks it, even when the limit has been reached.
		if (picked.contains(path)) {
			picked.remove(path);
		} else if (alreadySelectedCount + picked.size() >= 12) {
			CommonUtil.showToast(this, "最多只能选择" + (12 - alreadySelectedCount) + "张图片", 0);
			return;
		} else {
			picked.add(path);
		}
		adapter.notifyDataSetChanged();
	}
}
