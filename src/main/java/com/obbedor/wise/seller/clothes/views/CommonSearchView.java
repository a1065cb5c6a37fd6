/*
 * A search bar inflated from common_search_view: an EditText with clear and scan buttons. Each
 * constructor hands this view to four helper listeners: SearchTextWatcher and
 * SearchEditorActionListener on the field, and SearchClearClickListener and
 * SearchScanClickListener on the buttons. The package-visible fields keyword, searching,
 * requeryListener and activity are reachable from those helpers in the same package. The attribute
 * constructor also applies a hint attribute when it is non-blank.
 */
package com.obbedor.wise.seller.clothes.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.StyleableUtil;
import com.obbedor.wise.seller.clothes.R;

public class CommonSearchView extends LinearLayout{
	private Context context = null;
	EditText searchKey = null;
	
	/**
	 * Starts empty and is cleared again by reset.
	 */
	String keyword = "";
	boolean searching = false;
	RequeryListener requeryListener = null;
	Activity activity = null;
	public boolean expanded = false;
	
	public CommonSearchView(Context context)
	{
		super(context);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.common_search_view, this,true);
		
		searchKey = (EditText) findViewById(R.id.search_key);
		
		searchKey.addTextChangedListener(new SearchTextWatcher(this));
		searchKey.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		findViewById(R.id.btn_clear_search).setOnClickListener(new SearchClearClickListener(this));
		
		findViewById(R.id.btn_bar).setOnClickListener(new SearchScanClickListener(this));
	}
	
	public CommonSearchView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.common_search_view, this,true);
		
		searchKey = (EditText) findViewById(R.id.search_key);
		String hint = StyleableUtil.getStringAttribute(attrs, "hint");
		
		if(StringUtil.isNotBlank(hint))
			searchKey.setHint(hint);
		
		searchKey.addTextChangedListener(new SearchTextWatcher(this));
		searchKey.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		findViewById(R.id.btn_clear_search).setOnClickListener(new SearchClearClickListener(this));
		
		findViewById(R.id.btn_bar).setOnClickListener(new SearchScanClickListener(this));
	}
	
	/**
	 * The text is trimmed, so input of only spaces gives an empty string.
	 */
	public String getSearchKeyStr()
	{
		return searchKey.getText().toString().trim();
	}
	
	public void setIsSearching(boolean isSearching)
	{
		searching = isSearching;
	}
	
	public void setText(String text)
	{
		searchKey.setText(text);
	}
	
	/**
	 * Makes the field focusable, including in touch mode, before asking for focus, because
	 * requestFocus does nothing on a view that cannot take focus.
	 */
	public void focusSearch()
	{
		searchKey.setFocusable(true);
		searchKey.setFocusableInTouchMode(true);
		searchKey.requestFocus();
	}
	
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Clears the keyword and the searching flag; the cleared text fires SearchTextWatcher.
	 */
	public void reset()
	{
		keyword = "";
		searching = false;
		searchKey.setText("");
	}
	
	/**
	 * Implemented by callers and stored through setRequeryData; it takes the search string as its
	 * only argument.
	 */
	public interface RequeryListener
	{
		public void onQuery(String searchKeyStr);
	}
	
	public void setRequeryData(RequeryListener listener)
	{
		this.requeryListener = listener;
	}
	
}
