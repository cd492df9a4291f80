/*
 * Shows a list of shops with name, price, sales count, a rebate or description line, distance,
 * logo and a five-star rating. The constructor reads a latitude and longitude from preferences,
 * with fixed string defaults, into a static LatLng that getView uses for the distance text.
 * getView recycles rows through a ViewHolder tag and picks the rebate or description layout from
 * the shop type. Empty fields fall back to placeholder text, and a missing rate shows the same
 * drawable on all five stars.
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
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.lorletia.zeaken.utils.JudgeStarCountByScore;
import com.lorletia.zeaken.utils.SharedPrefarence;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;
import com.lorletia.zeaken.utils.StringUtils;

import java.util.List;

public class SortedShopListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only stored and returned through isInit/setInit; nothing in this class reads it.
	 */
	private boolean init = false;
	private  DisplayImageOptions options;
	private LayoutInflater inflater;
	private List<ShopBean> shopList;
	/**
	 * Static, so the last adapter constructed decides the location that every instance uses.
	 */
	private static LatLng local = null;

	public SortedShopListAdapter(Context context, List<ShopBean> shopList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.shopList = shopList;

		new SharedPrefarence(context);
		// Preferences hold the coordinates as strings, hence the cast and Double.valueOf; a stored
		// value that cannot be parsed throws NumberFormatException here.
		local =new LatLng(Double.valueOf((String)SharedPreferencesUtils.getParam(MyApplication.getMyApplication(),"lat","39.929983")),Double.valueOf((String)SharedPreferencesUtils.getParam(MyApplication.getMyApplication(),"lng","116.395636")));

		options = ImageLoaderUtils.bulidOptions();
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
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
		// Returns 0 for every row, so the id cannot tell rows apart.
		return 0;
	}

    /**
     * Reassigned on every row that has a rate; it holds only the last star calculation.
     */
    private JudgeStarCountByScore starcounts;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_shoplist, parent, false);


			holder.imagev = (ImageView) convertView.findViewById(R.id.shop_image);

			holder.shop_distance = (TextView) convertView.findViewById(R.id.shop_distance);
			holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price) ;
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.tv_returnCount = (TextView) convertView.findViewById(R.id.tv_returnCount);
			holder.tv_salecount = (TextView) convertView.findViewById(R.id.tv_salecount);
			holder.tv_return = (TextView) convertView.findViewById(R.id.tv_return);
			holder.iv_shop_name = (ImageView) convertView.findViewById(R.id.iv_shop_name);
			holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.star3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.star4);
			holder.star5 = (ImageView) convertView.findViewById(R.id.star5);

			convertView.setTag(holder);

		} else {
			holder=(ViewHolder) convertView.getTag();
		}

		ShopBean shop = shopList.get(position);
		String shopName=shop.getName();
		String shopPrice=shop.getCost();
		String shopSaleCount=shop.getSaleCount();
		String shopDesc=shop.getDesc();


		// TextUtils.isEmpty treats null and "" alike, so either one shows the placeholder text.
		if(!TextUtils.isEmpty(shopName)){
			holder.shop_name.setText(shop.getName());
		}else{
			holder.shop_name.setText("暂无店名");
		}
		if(!TextUtils.isEmpty(shopPrice)){
			holder.shop_price.setText(shopPrice);
		}else{
			holder.shop_price.setText("暂无");
		}

		if(!TextUtils.isEmpty(shopSaleCount)){
			holder.tv_salecount.setText(shopSaleCount);
		}else{
			holder.tv_salecount.setText("暂无销量");
		}

		// Type "1" shows the rebate line and its percentage; any other type hides both and shows
		// the description instead. A null type throws here.
		if(shop.getType().equals("1")){
			holder.iv_shop_name.setVisibility(View.VISIBLE);
			holder.tv_returnCount.setVisibility(View.VISIBLE);
			holder.tv_return.setText("本店所有消费返利");
			if(shop.getRebate_point()!=null){
				// The rebate point is scaled by 100 and joined as text, e.g. 0.5 gives "50.0%".
				holder.tv_returnCount.setText(shop.getRebate_point()*100+"%");
			}else {
				holder.tv_returnCount.setText("0%");
			}
		}else{
			holder.iv_shop_name.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(shopDesc)){
				holder.tv_return.setText(shopDesc);
			}else{
				holder.tv_return.setText("暂无描述");
			}
			holder.tv_returnCount.setVisibility(View.GONE);
		}

		// Distance text is set only when both stored coordinates are nonzero.
		if(local.latitude != 0 && local.longitude!=0){
			String dis = StringUtils.getDistance(local,shop.getLatitude(),shop.getLongitude());
			holder.shop_distance.setText(dis);
		}
		// Tags the image view with its row position.
		holder.imagev.setTag(position);

		String logoUrl=shop.getLogo();

		// Unlike ShopListAdapter, the logo value is passed to ImageLoader as a full URL with no
		// host prefix.
		if(logoUrl==null||logoUrl.isEmpty()){

			holder.imagev.setImageResource(R.drawable.load_fail_default);

		}else {
			ImageLoader.getInstance().displayImage(logoUrl, holder.imagev, options);
		}

		if(shop.getRate()!=null){
			double rate = shop.getRate();
			// JudgeStarCountByScore gets the rate and all five star views and sets their images
			// when getStarcount() is called.
			starcounts = new JudgeStarCountByScore(rate, holder.star1, holder.star2, holder.star3, holder.star4, holder.star5);
			starcounts.getStarcount();
		}else{
			// With no rate, all five stars get the same drawable, which also clears any stars left
			// over from a recycled row.
			holder.star1.setImageResource(R.drawable.xingxing);
			holder.star2.setImageResource(R.drawable.xingxing);
			holder.star3.setImageResource(R.drawable.xingxing);
			holder.star4.setImageResource(R.drawable.xingxing);
			holder.star5.setImageResource(R.drawable.xingxing);
		}
		return convertView;
	}

	public final class ViewHolder { // 自定义控件集合
		public ImageView imagev;
		public TextView shop_name;
		public TextView tv_salecount;
		public TextView tv_return;
		public TextView shop_price;
		public TextView shop_distance;
		public TextView tv_returnCount;
		public ImageView iv_shop_name;
		/**
		 * Package-private, unlike the other fields; they are set and read only inside this
		 * adapter.
		 */
		ImageView star1,star2,star3,star4,star5;
	}

}
