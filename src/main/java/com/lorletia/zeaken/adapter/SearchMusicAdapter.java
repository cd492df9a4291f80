/*
 * Shows music search results, where each result is a map of string keys read per row in getView.
 * Row views are recycled through a tag-held ViewHolder. Text fields are set on every call, and the
 * album cover is reset to a default drawable before any network load is started.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.ImageLoaderUtils;

import java.util.List;
import java.util.Map;

public class SearchMusicAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String,String>>list;
	public SearchMusicAdapter(Context context,List<Map<String,String>>list)
	{
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount()
	{
		// The list must be non-null, since its size is read directly and there is no null check.
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is simply the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its views. A recycled row reuses the
		// holder stored in its tag.
		if(convertView == null){
			// The layout is inflated with a null parent, so it is not attached here and the
			// adapter view adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_smartlife_searchnusic, null);
			holder = new ViewHolder();
			holder.singerlogo_img = (ImageView) convertView.findViewById(R.id.singerlogo_img);
			holder.musicname_tv = (TextView) convertView.findViewById(R.id.musicname_tv);
			holder.singername_tv = (TextView) convertView.findViewById(R.id.singername_tv);
			holder.albumname_tv = (TextView) convertView.findViewById(R.id.albumname_tv);
			holder.player_img = (ImageView) convertView.findViewById(R.id.player_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//搜索结果
		String singerlogo = list.get(position).get("albumPic");
		// A missing key yields null, which setText shows as empty and the prefixed fields below
		// show as "null".
		String musicname = list.get(position).get("songName");
		String singername  = list.get(position).get("userName");
		String albumname = list.get(position).get("albumName");
		String singUrl = list.get(position).get("songUrl");
		
		
		holder.musicname_tv.setText(musicname);
		holder.singername_tv.setText("演唱："+singername);
		holder.albumname_tv.setText("专辑："+albumname);
		
		//专辑封面，仅在有歌曲地址时加载
		holder.singerlogo_img.setTag(singerlogo);
		// The default image is set first so a recycled row does not keep showing the previous
		// result's cover while the new one loads.
		holder.singerlogo_img.setImageResource(R.drawable.load_fail_default);
		// The cover is fetched only when the result has a non-null songUrl entry. Otherwise the
		// default image stays.
		if(singUrl != null){
			if (TextUtils.equals((String)holder.singerlogo_img.getTag(), singerlogo)) {
				ImageLoader.getInstance().displayImage(singerlogo, holder.singerlogo_img,ImageLoaderUtils.bulidOptions());
			}
		}
		
		return convertView;
	}
	/**
	 * Caches one row's views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		private ImageView singerlogo_img,player_img;
		private TextView musicname_tv,singername_tv,albumname_tv;
	}
	
}
