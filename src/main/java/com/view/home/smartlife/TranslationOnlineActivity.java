/*
 * Hosts a dictionary tab and a translation tab in one frame container and switches between them on
 * click. Both fragments are created lazily and kept after that; switching hides both and then adds
 * or shows the chosen one in a single transaction. Fragments left by an earlier instance are found
 * again by tag, so a recreated activity reuses them. The dictionary tab is selected at start, and
 * a visible underline view marks the active tab.
 */
package com.view.home.smartlife;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.zeaken.R;

public class TranslationOnlineActivity extends FragmentActivity implements OnClickListener{
	
	private TextView title,translation_tv,dictionary_tv,linedictionary_tv,linetranslation_tv;
	private ImageView left_side;
	private LinearLayout dictionary_ll,translation_ll;
	private FragmentManager fm;
	// 翻译
	private TranslationFragment translation;
	// 词典
	private DictionaryFragment dictionary;
	//Fragment的容器
	private FrameLayout fgcontainer_fl;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_translationonline_activity);
		initViews();
		setDates();
	}
	
	/**
	 * 方法名称:initViews
	 * 功能：初始化控件
	 * 返回值：void
	 */
	private void initViews(){
		fm = getSupportFragmentManager();
		// 界面重建时用恢复的Fragment，不再另加
		dictionary = (DictionaryFragment) fm.findFragmentByTag("dictionary");
		// These tags must match the ones passed to transaction.add in selectFragment, or lookups
		// return null and new copies get stacked.
		translation = (TranslationFragment) fm.findFragmentByTag("translation");
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		
		dictionary_ll = (LinearLayout) findViewById(R.id.dictionary_ll);
		translation_ll = (LinearLayout) findViewById(R.id.translation_ll);
		fgcontainer_fl = (FrameLayout) findViewById(R.id.fgcontainer_fl);
		translation_tv = (TextView) findViewById(R.id.translation_tv);
		dictionary_tv = (TextView) findViewById(R.id.dictionary_tv);
		linetranslation_tv = (TextView) findViewById(R.id.linetranslation_tv);
		linedictionary_tv = (TextView) findViewById(R.id.linedictionary_tv);
		
		left_side.setOnClickListener(this);
		dictionary_ll.setOnClickListener(this);
		translation_ll.setOnClickListener(this);
	}
	
	/**
	 * 方法名称:setDates
	 * 功能：设置数据
	 * 返回值：void
	 */
	private void setDates(){
		title.setText("在线翻译");
		// Matches selectFragment(1) below, so the dictionary tab starts underlined.
		linedictionary_tv.setVisibility(View.VISIBLE);
		selectFragment(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.translation_ll:
			// Both underlines are hidden first so that only the tab just chosen stays marked.
			reSetColor();
			linetranslation_tv.setVisibility(View.VISIBLE);
			selectFragment(2);
			break;
		case R.id.dictionary_ll:
			reSetColor();
			linedictionary_tv.setVisibility(View.VISIBLE);
			selectFragment(1);
			break;
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 方法名称：hideFragments 
	 * 功能：隐藏所有已创建的Fragment
	 * 参数：@param transaction
	 * 返回值：void
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// A null field means that fragment was never added, so there is nothing to hide.
		if (dictionary != null) {
			transaction.hide(dictionary);
		}
		if (translation != null) {
			transaction.hide(translation);
		}
	}
	
	
	/**
	 * 方法名称：reSetColor 
	 * 功能：隐藏所有标签下划线
	 * 返回值：void
	 */
	private void reSetColor() {
		linedictionary_tv.setVisibility(View.INVISIBLE);
		linetranslation_tv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 方法名称：selectFragment 
	 * 功能：选择Fragment
	 * 参数：@param index
	 * 返回值：void
	 */
	private void selectFragment(int index) {
		// Hiding both fragments and then showing or adding one inside the same transaction leaves
		// exactly one visible, once both exist.
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 1:// 词典
			if (dictionary == null) {
				dictionary = new DictionaryFragment();
				// The first selection of a tab adds it; later selections only show the retained
				// instance, so its state survives switching.
				transaction.add(R.id.fgcontainer_fl, dictionary, "dictionary");
			} else {
				transaction.show(dictionary);
			}
			break;
		case 2:// 翻译
			if (translation == null) {
				translation = new TranslationFragment();
				transaction.add(R.id.fgcontainer_fl, translation, "translation");
			} else {
				transaction.show(translation);
			}
			break;
		default:
			break;
		}
		// commit is asynchronous; the change is applied on a later main-thread pass.
		transaction.commit();
	}
}
