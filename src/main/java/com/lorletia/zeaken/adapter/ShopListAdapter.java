/*
 * Shows a list of shops with name, description, price, logo and, when a stored location is known,
 * the distance to each shop. getView reuses rows through the ListItemView holder kept as each
 * row's tag. On each call it reloads the current location from SharedPrefarence into a static
 * field that every instance shares. The logo is loaded from a server-relative path with
 * ImageLoader, or replaced by a default drawable.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.lorletia.zeaken.utils.SharedPrefarence;
import com.lorletia.zeaken.utils.StringUtils;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ShopBean> shopList;
	/**
	 * One flag per shop, read through hasChecked(int); it is sized once in the constructor and is
	 * not written anywhere in this class.
	 */
	private boolean hasChecked[];
	private Context context;
	private DisplayImageOptions options ;
	/**
	 * Static, so every adapter instance sees the same location; getView overwrites it before it
	 * binds each row.
	 */
	private static LatLng local = null;

	public ShopListAdapter(Context context, List<ShopBean> shopList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.shopList = shopList;
		// Must run after shopList is assigned, because getCount() reads shopList.size().
		hasChecked = new boolean[getCount()];
		options=ImageLoaderUtils.bulidOptions();
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public boolean hasChecked(int checkedID) {
		// checkedID must be between 0 and the list size at construction time, or the array access
		// throws.
		return hasChecked[checkedID];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reloaded on every row, so a location saved elsewhere takes effect on the next redraw
		// without rebuilding the adapter.
		local = SharedPrefarence.getLocatoion();

		ListItemView listItemView;
		// A recycled row already carries its holder as its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {

			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.item_shoplist,
					parent, false);

			listItemView.imagev = (ImageView) convertView
					.findViewById(R.id.shop_image);

			listItemView.shop_distance = (TextView) convertView
					.findViewById(R.id.shop_distance);
			listItemView.shop_introduce = (TextView) convertView
					.findViewById(R.id.shop_content);
			listItemView.shop_price = (TextView) convertView
					.findViewById(R.id.shop_price);
			listItemView.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		ShopBean shop = shopList.get(position);

		listItemView.shop_name.setText(shop.getName());
		listItemView.shop_introduce.setText(shop.getDesc());
		listItemView.shop_price.setText(shop.getCost());
		// Distance is written only when both coordinates are nonzero; otherwise the distance view
		// keeps its current text.
		if(local.latitude != 0 && local.longitude!=0){
			String dis = StringUtils.getDistance(local,shop.getLatitude(),shop.getLongitude());
			listItemView.shop_distance.setText(dis);
		}

		String logo=shop.getLogo();
		// Both a real null and the literal text "null" get the default image; an empty string
		// matches neither branch and leaves the image view unchanged.
		if(logo == null || logo.equals("null")){
			listItemView.imagev.setImageResource(R.drawable.load_fail_default);
		}else{
			if(!TextUtils.isEmpty(logo)){
				// The logo value is a path, so it is appended to a fixed host before it is handed
				// to ImageLoader with the shared display options.
				String logoUrl="http://api.shopserver.example"+logo;
				ImageLoader.getInstance().displayImage(logoUrl,listItemView.imagev,options);
			}
		}


		return convertView;
	}

	/**
	 * Holds the row's child views so a recycled row can be rebound without looking them up again.
	 */
	public final class ListItemView { // 自定义控件集合
		public ImageView imagev;
		public TextView shop_name;
		public TextView shop_introduce;
		public TextView shop_price;
		public TextView shop_distance;
	}

}
