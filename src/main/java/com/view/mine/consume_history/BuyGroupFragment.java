/*
 * Inflates one fixed layout and attaches no data or listeners.
 */
package com.view.mine.consume_history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.zeaken.R;

//该Fragment是我的收藏中的团购，还没有可收藏的团购
public class BuyGroupFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the parent supplies the layout params while the fragment
		// manager adds the view itself.
		return inflater.inflate(R.layout.fragment_buygroup_mycollect, container, false);
	}

}
