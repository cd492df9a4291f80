/*
 * Shows flight search results as an expandable list in which each group is one Airline from the
 * serialized "list" extra and its children are that airline's cabins. initViews looks up the list
 * view and initialized then fills and binds it, so initialized relies on initViews having run
 * first. The group row sums up an airline's times, ports and flight number plus the grade, price
 * and discount of its first cabin, while child rows show each cabin's grade, price and discount.
 * Tapping a cabin row passes that airline and cabin to AirTicketOrderActivity. The outer activity
 * and the adapter read the same list instance by position.
 */
package com.view.home.food_etc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.bean.Airline;
import com.lorletia.zeaken.bean.Cabin;
import com.lorletia.zeaken.utils.StringUtils;

import java.util.List;

/**
 * 
 * 
 * @方法描述:机票搜索结果
 * 
 */
public class AirTicketSearchResultActivity extends CommonActivity {
	private ExpandableListView lv_airTicketSearchResult;
	/**
	 * Holds the list read from the intent extras; the child click listener indexes it by group
	 * position and the adapter keeps a reference to the same list.
	 */
	private List<Airline> mAirline = null;

	private AirlineAdapter mAirlineAdapter;
	private String title;

	@Override
	public void onClick(View v) {
	

	}

	@Override
	protected String getActivityTitle() {
		return "航班信息";
	}

	@Override
	protected void initViews() {
		lv_airTicketSearchResult = (ExpandableListView) this
				.findViewById(R.id.lv_airTicketSearchResult);
		// Passing null removes the default expand and collapse arrow drawn beside each group row.
		lv_airTicketSearchResult.setGroupIndicator(null);

	}

	@Override
	protected void initialized() {
		mContext = this;
		// Assumes the starting intent carries extras; with none, b is null and the following reads
		// throw.
		Bundle b = getIntent().getExtras();
		mAirline = (List<Airline>) b.getSerializable("list");
		title = b.getString("title");
		// Sets the header TextView inherited from CommonActivity to the title passed in the
		// extras.
		super.title.setText(title);
		mAirlineAdapter = new AirlineAdapter(mContext, mAirline);
		lv_airTicketSearchResult.setAdapter(mAirlineAdapter);
		lv_airTicketSearchResult
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// groupPosition indexes the airline list and childPosition indexes that
						// airline's cabin array, the same mapping getChild uses.
						Airline positionAirline = mAirline.get(groupPosition);
						Cabin positionCabin = mAirline.get(groupPosition)
								.getCabinInfos()[childPosition];
						Bundle b = new Bundle();
						b.putSerializable("airline", positionAirline);
						b.putSerializable("cabin", positionCabin);
						AirTicketSearchResultActivity.this.startActivity(
								AirTicketOrderActivity.class, b);
						// Returning false reports the click as not handled by this listener, after
						// the order screen has been started.
						return false;
					}
				});

	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_select_air_ticket_search_result;
	}
	
	/**
	 * Maps airlines to group rows and each airline's cabin array to child rows; child positions
	 * are array indexes.
	 */
	public class AirlineAdapter extends BaseExpandableListAdapter {
		private List<Airline> mAirline;
		private LayoutInflater fatherInflater = null;
		private LayoutInflater sonInflater = null;

		public AirlineAdapter(Context context, List<Airline> airlist) {
			this.mAirline = airlist;
			this.fatherInflater = AirTicketSearchResultActivity.this
					.getLayoutInflater();
			this.sonInflater = AirTicketSearchResultActivity.this
					.getLayoutInflater();
		}

		@Override
		public int getGroupCount() {
			return this.mAirline.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A null airline or a null cabin array gives zero children, so that group expands to
			// nothing; an airline with 3 cabins gives 3.
			return this.mAirline.get(groupPosition) == null ? 0 : this.mAirline.get(groupPosition).getCabinInfos() == null ? 0 : this.mAirline.get(groupPosition).getCabinInfos().length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this.mAirline.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return this.mAirline.get(groupPosition) == null ? null : this.mAirline.get(groupPosition).getCabinInfos() == null ? null : this.mAirline.get(groupPosition).getCabinInfos()[childPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are just positions, and hasStableIds returns false so the list does not treat
			// them as lasting across data changes.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder gh = null;
			// Inflates and caches view lookups in the tag only when no recycled row is offered; a
			// recycled row reuses its holder.
			if (convertView == null) {
				gh = new GroupViewHolder();
				// 获取具体的子View
				convertView = fatherInflater.inflate(
						R.layout.item_home_food_ect_airticket, null);

				gh.takeoffTime = (TextView) convertView
						.findViewById(R.id.start_time_tv);
				gh.takeoffPortName = (TextView) convertView
						.findViewById(R.id.start_airport_tv);
				gh.landingTime = (TextView) convertView
						.findViewById(R.id.terminal_time_tv);
				gh.landingPortName = (TextView) convertView
						.findViewById(R.id.terminal_airport_tv);
				gh.tv_finallyPrice = (TextView) convertView
						.findViewById(R.id.ticket_price_tv);
				gh.airlineName = (TextView) convertView
						.findViewById(R.id.tv_airlineName);
				gh.flightNum = (TextView) convertView
						.findViewById(R.id.tv_flightNum);
				gh.cabinGrade = (TextView) convertView
						.findViewById(R.id.tv_baseCabin);
				gh.tv_discount = (TextView) convertView
						.findViewById(R.id.tv_discount);
				gh.tv_discount_flag = (TextView) convertView
						.findViewById(R.id.tv_discount_flag);
				convertView.setTag(gh);
			} else {
				gh = (GroupViewHolder) convertView.getTag();
			}

			Airline airline = mAirline.get(groupPosition);
			// An airline with a null or empty cabin array gets a blank Cabin so the getters below
			// run instead of indexing an empty array; otherwise the group row shows cabin 0.
			Cabin cb = (airline.getCabinInfos() == null || airline.getCabinInfos().length == 0) ? new Cabin() : airline.getCabinInfos()[0];
			gh.cabinGrade
					.setText((cb.getCabinGrade() == null || TextUtils.isEmpty(cb
							.getCabinGrade())) ? "" : cb.getCabinGrade());
			gh.tv_finallyPrice.setText(cb.getFinallyPrice());
			String discount = StringUtils.str2discount(cb.getDiscount());
			// When the discount label equals "全价" the flag is hidden with INVISIBLE, which still
			// keeps its space so the row layout does not shift.
			if (TextUtils.equals(discount, "全价")) {
				gh.tv_discount_flag.setVisibility(View.INVISIBLE);
			} else {
				gh.tv_discount_flag.setVisibility(View.VISIBLE);
			}
			gh.tv_discount.setText(discount);

			gh.airlineName
					.setText((airline.getAirlineName() == null || TextUtils
							.isEmpty(airline.getAirlineName())) ? ""
							: airline.getAirlineName());
			gh.takeoffTime.setText(StringUtils.stringTotime(airline
					.getTakeoffTime()));
			// The terminal is appended to the port name with no separator; with no terminal only
			// the port name is shown.
			gh.takeoffPortName
					.setText((airline.getFromTerminal() == null || TextUtils
							.isEmpty(airline.getFromTerminal())) ? airline
							.getTakeoffPortName() : airline.getTakeoffPortName()
							+ airline.getFromTerminal());
			gh.landingPortName
					.setText((airline.getToTerminal() == null || TextUtils
							.isEmpty(airline.getToTerminal())) ? airline
							.getLandingPortName() : airline
							.getLandingPortName() + airline.getToTerminal());
			gh.landingTime.setText(StringUtils.stringTotime(airline
					.getLandingTime()));
			gh.flightNum
					.setText((airline.getFlightNum() == null || TextUtils
							.isEmpty(airline.getFlightNum())) ? "" : airline
							.getFlightNum());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder ch = null;
			if (convertView == null) {
				// 获取具体的子View
				convertView = sonInflater.inflate(
						R.layout.item_home_food_ect_cabin, null);
				ch = new ChildViewHolder();
				ch.tv_cabinGrade = (TextView) convertView
						.findViewById(R.id.tv_cabinGrade);
				ch.tv_finallyPrice = (TextView) convertView
						.findViewById(R.id.tv_finallyPrice);
				ch.tv_discount_flag = (TextView) convertView
						.findViewById(R.id.tv_discount_flag);
				ch.tv_discount = (TextView) convertView
						.findViewById(R.id.tv_discount);
				convertView.setTag(ch);
			} else {
				ch = (ChildViewHolder) convertView.getTag();
			}
			// Indexes the cabin array directly, relying on getChildrenCount to have limited child
			// positions to groups whose cabin array is non-null.
			Cabin cabin = mAirline.get(groupPosition)
					.getCabinInfos()[childPosition];
			ch.tv_cabinGrade.setText(cabin.getCabinGrade());
			ch.tv_finallyPrice.setText(cabin.getFinallyPrice());
			String discount = StringUtils.str2discount(cabin
					.getDiscount());
			if (TextUtils.equals(discount, "全价")) {
				ch.tv_discount_flag.setVisibility(View.INVISIBLE);
			} else {
				ch.tv_discount_flag.setVisibility(View.VISIBLE);
			}
			ch.tv_discount.setText(discount);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Must be true for child rows to be clickable and reach the OnChildClickListener.
			return true;
		}
		

	}

	/**
	 * Caches the four cabin row views found once per inflated child row.
	 */
	public final class ChildViewHolder {

		public TextView tv_cabinGrade;
		public TextView tv_discount;
		public TextView tv_discount_flag;
		public TextView tv_finallyPrice;

	}

	/**
	 * Caches the flight row views found once per inflated group row.
	 */
	public final class GroupViewHolder {
		public TextView takeoffPortName;// 起飞机场名称
		public TextView takeoffTime; // 起飞时间
		public TextView landingPortName; // 降落机场名称
		public TextView landingTime; // 降落时间
		public TextView fromTerminal; // 起飞航站楼
		public TextView toTerminal; // 降落航站楼
		public TextView airlineName; // 航空公司名称
		public TextView flightNum; // 航班号
		public TextView cabinGrade; // 基本舱位
		public TextView tv_discount;
		public TextView tv_discount_flag;
		public TextView tv_finallyPrice;

	}
}
