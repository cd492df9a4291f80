/*
 * Drives the dish-ordering list, whose rows are either category headers, which the
 * PinnedSectionListView keeps pinned, or dish rows with image, price, monthly sales and
 * add/decrease buttons. The cart is the Bag mFoodList on DishChooseActivity.instance, shared with
 * that activity. Add puts one copy of the FoodBean into it and decrease removes one, and each
 * change is passed to the registered ObserverState. Adding also flies a small image from the
 * tapped button toward the cart and sets the badge to the Bag's total count when the flight ends,
 * while decreasing sets the badge at once.
 */
package com.lorletia.zeaken.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.home.purchase.DishChooseActivity;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.ObserverState;
import com.lorletia.zeaken.bean.FoodBean;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.lorletia.zeaken.widget.BadgeView;
import com.lorletia.zeaken.widget.PinnedSectionListView;

import java.util.List;

import org.apache.commons.collections.Bag;

public class FoodItemAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	
	/**
	 * Each entry carries a type, which must be TYPE_ITEM or TYPE_SECTION, plus its data: a
	 * FoodBean and count for dishes, or a text for headers.
	 */
	private List<DishChooseActivity.Item> items;
	private Context mContext;
	private ImageView buyImg;
	private ImageView shopCart;
	private ViewGroup anim_mask_layout;
	/** 订单数量*/
	public static int buyNum=0;
	/** 购物车右上角的数量标识*/
	private BadgeView buyNumView;
	/**
	 * Optional; when it is unset, cart changes are not reported.
	 */
	private ObserverState mObserverState;
	public void setmObserverState(ObserverState mObserverState) {
		this.mObserverState = mObserverState;
	}
	/** ListView Item的类型标识*/
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;
	private DisplayImageOptions options ;
	
	public FoodItemAdapter(Context context){
		this(context, null, null, null);
	}
	/**
	 * buyNumView is typed Object but must be a BadgeView, or the cast throws ClassCastException.
	 * shopCart is the view the add animation flies toward.
	 */
	public FoodItemAdapter(Context context,List<DishChooseActivity.Item> items,ImageView shopCart,Object buyNumView) {
		this.options = ImageLoaderUtils.bulidOptions();
		this.items=items;
		this.mContext=context;
		this.buyNumView =  (BadgeView) buyNumView;
		this.shopCart=shopCart;
	}
	/**
	 * 当前购物车中的item发生变化时,通知观察者
	 * @param position Item的位置
	 * @param list 当前购物车中的商品信息集合
	 * @param food 当前Item绑定的实体对象
	 */
	public void notificationObserver(int position,Bag list,FoodBean food){
		if(mObserverState!=null){
			mObserverState.update(position,list,food);
		}
	}
	
	protected void prepareSections(int sectionsNumber) {
	}

	protected void onSectionAdded(DishChooseActivity.Item section, int sectionPosition) {
	}
	/**
	 * 返回当前的ItemType类型的视图数量
	 */
	@Override
	public int getViewTypeCount() {
		return 2;//LIst中有两种Item视图
	}

	/**
	 * 根据传入的position得到Item的类型
	 */
	@Override
	public int getItemViewType(int position) {
		// The value must be 0 or 1, because getViewTypeCount reports two types and ListView uses
		// the type as an index into its recycled-view pools.
		return items.get(position).type;
	}
	
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stay pinned at the top while scrolling.
		return viewType == TYPE_SECTION;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder=null;
		SectionViewHolder sectionViewHolder=null;
		int type=getItemViewType(position);
		/** 如果缓存中没有存储视图则创建视图,否则直接使用缓存*/
        if (convertView == null) {
        	// The view type decides both the layout and the holder class. A recycled convertView
        	// always comes from the same type, so the cast of its tag matches.
        	switch (type) {
				case TYPE_ITEM:
					convertView=LayoutInflater.from(mContext).inflate(R.layout.item_online_order_food_adapter_layout, null);
					itemViewHolder=new ItemViewHolder();
					itemViewHolder.iv_image=(ImageView)convertView.findViewById(R.id.iv_image);
					itemViewHolder.foodName=(TextView)convertView.findViewById(R.id.tv_foodName);
					itemViewHolder.foodPrice=(TextView)convertView.findViewById(R.id.tv_foodPrice);
					itemViewHolder.saleCount=(TextView)convertView.findViewById(R.id.foodSaleAmount);
					itemViewHolder.iv_add=(ImageView)convertView.findViewById(R.id.iv_add);
					itemViewHolder.iv_decrease=(ImageView)convertView.findViewById(R.id.iv_decrease);
					itemViewHolder.tv_amount=(TextView)convertView.findViewById(R.id.tv_amount);
					convertView.setTag(itemViewHolder);
					break;
				case TYPE_SECTION:
					convertView=LayoutInflater.from(mContext).inflate(R.layout.item_foodsort_layout, null);
					sectionViewHolder=new SectionViewHolder();
					sectionViewHolder.sortName=(TextView)convertView.findViewById(R.id.tv_foodSortName);
					convertView.setTag(sectionViewHolder);
					break;	
				default:
					break;
			}
        }else {
        	switch (type) {
			case TYPE_ITEM:
				itemViewHolder=(ItemViewHolder)convertView.getTag();
				break;
			case TYPE_SECTION:
				sectionViewHolder=(SectionViewHolder)convertView.getTag();
				break;
			default:
				break;
			}
		}
        
        switch (type) {
			case TYPE_ITEM:
				final FoodBean food=items.get(position).foodbean;
				itemViewHolder.foodName.setText(food.getName());
				itemViewHolder.foodPrice.setText("￥"+food.getPrice());
				itemViewHolder.saleCount.setText("月销量"+food.getSalesCount()+"份");
				String url=food.getImage();
				// The URL is tagged on the view and the placeholder is set before loading, so a
				// recycled row shows the default image instead of the previous dish until this one
				// arrives.
				itemViewHolder.iv_image.setTag(url);
				itemViewHolder.iv_image.setImageResource(R.drawable.load_fail_default);
				if (itemViewHolder.iv_image.getTag() != null && TextUtils.equals((String) itemViewHolder.iv_image.getTag(), url)) {
					ImageLoader.getInstance().displayImage(url, itemViewHolder.iv_image,options);
				}
				
				// buyNum is a shared static overwritten by every dish row bound; here it only
				// holds this row's count while that count is applied.
				buyNum=items.get(position).count;
				// A count of zero hides the decrease button and the amount, leaving only add; for
				// example, a count of 3 shows both, with amount 3.
				if(buyNum==0){
					isShow(itemViewHolder, View.GONE);
				}else if(buyNum>0){
					isShow(itemViewHolder, View.VISIBLE);
					itemViewHolder.tv_amount.setText(buyNum+"");
				}
				itemViewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The Bag keeps duplicates, so tapping add twice on one dish stores two
						// copies and size() grows by two.
						DishChooseActivity.instance.mFoodList.add(food);
						notificationObserver(position,DishChooseActivity.instance.mFoodList,food);
						
						int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标  
						v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
						buyImg=new ImageView(mContext);// buyImg是动画的图片
						buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片  
						setAnim(buyImg,start_location);// 开始执行动画  
					}
				});
				
				itemViewHolder.iv_decrease.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// remove(food, 1) drops a single copy from the Bag, so a dish added three
						// times still has two copies afterwards.
						DishChooseActivity.instance.mFoodList.remove(food,1);
						notificationObserver(position,DishChooseActivity.instance.mFoodList,food);
						// The badge updates right away here, whereas add updates it only when the
						// animation ends.
						buyNumView.setText(DishChooseActivity.instance.mFoodList.size()+"");
					}
				});
				break;
			case TYPE_SECTION:
				sectionViewHolder.sortName.setText(items.get(position).text);
				break;
			default:
				break;
		}
		return convertView;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void isShow(ItemViewHolder itemViewHolder, int visibility) {
		itemViewHolder.iv_decrease.setVisibility(visibility);
		itemViewHolder.tv_amount.setVisibility(visibility);
	}
	
	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// The layer is added over the whole window's decor view so the flying image can move
		// across any part of the screen, not just the list.
		ViewGroup rootView = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 设置View在动画层中的起始位置
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins inside a full-window layer place the view at the window coordinates of the
		// tapped button.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 动画效果
	 * @param v 执行动画对象
	 * @param start_location 动画开始的坐标
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);

		int[] end_location = new int[2];// 购物车的坐标  
		shopCart.getLocationInWindow(end_location);

		// Horizontal travel always ends 40 px from the window's left edge, whatever the start; for
		// example, a start x of 600 gives endX -560. Vertical travel reaches the cart's top; for
		// example, a start y of 900 and a cart y of 1700 give endY 800.
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标  
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标  
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false lets each child keep its own interpolator, so linear X combined with accelerating
		// Y traces a falling curve. The 800 ms duration set on the set is applied to both
		// children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the image at the end leaves the cart badge as the visible result; its
				// count is the Bag's total copies, not the number of distinct dishes.
				v.setVisibility(View.GONE);
				buyNumView.setText(DishChooseActivity.instance.mFoodList.size()+"");
				buyNumView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);// 右上角
				buyNumView.show();
			}
		});
	}
	
	/**
	 * 点菜界面每一项商品Item的定义
	 */
	public static class ItemViewHolder {
		public ImageView iv_image;
		public TextView foodName;
		public TextView foodPrice;
		public TextView saleCount;
		public ImageView iv_add;
		public ImageView iv_decrease;
		public TextView tv_amount;
	}
	
	public static class SectionViewHolder {
		private TextView sortName;
	}
}
