/*
 * An ArrayAdapter that binds items through the caller's text view layout with default behaviour;
 * sharedItems is one static list for the whole process.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleListAdapter extends ArrayAdapter{
	public static List sharedItems = new ArrayList<Object>();

	public SimpleListAdapter(Activity context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
	
	}

}
