/*
 * Shows a list of ShopBean favourites with logo, name, price and, when a location is known, the
 * distance from the user. The location is read once in the constructor from SharedPrefarence, so a
 * location saved later does not change an existing adapter's distances.
 */
package com.lorletia.zeaken.adapter;

import android.content.Context;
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

public class FavouriteAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<ShopBean> favouriteList;
	private LatLng local;
	private DisplayImageOptions options;

	public FavouriteAdapter(Context context, List<ShopBean> favouriteList) {
		this.context = context;
		this.favouriteList = favouriteList;
		mInflater = LayoutInflater.from(context);
		// The instance is not kept; it is constructed before the static getLocatoion read below.
		new SharedPrefarence(context);
		local=SharedPrefarence.getLocatoion();
		this.options = ImageLoaderUtils.bulidOptions();
	}
	@Override
	public int getCount() {
		return favouriteList.size();
	}

	@Override
	public Object getItem(int position) {
		return favouriteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with the parent but not attached, so the row layout's own layout params are
			// honoured.
			convertView = mInflater.inflate(R.layout.item_favouritelist, parent, false);
			holder.shopImageView = (ImageView) convertView.findViewById(R.id.shop_image);
			holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
			holder.shopPrice = (TextView) convertView.findViewById(R.id.shop_price);
			holder.distance=(TextView) convertView.findViewById(R.id.shop_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShopBean shop = favouriteList.get(position);
		holder.shopName.setText(shop.getName());
		String price=shop.getCost();
		// Missing fields arrive as the literal string "null". For the price that is shown as 无,
		// and for the logo it is replaced by the load_fail_default image.
		if(price.equals("null")){
			price="无";
		}
		holder.shopPrice.setText(price);
		String logo=shop.getLogo();
		
		if(logo.equals("null"))
		{
			holder.shopImageView.setImageResource(R.drawable.load_fail_default);
		}
		else
		{
			String logoUrl = "http://api.app-service.example" + logo;
			ImageLoader.getInstance().displayImage(logoUrl, holder.shopImageView,options);
		}
		// A zero latitude or longitude is treated as no known location, and the distance text is
		// then not set.
		if(local.latitude!=0&&local.longitude!=0){
			String dis=StringUtils.getDistance(local, shop.getLatitude(), shop.getLongitude());
			holder.distance.setText(dis);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView shopImageView;
		TextView shopName;
		TextView shopPrice;
		TextView distance;
	}

}
