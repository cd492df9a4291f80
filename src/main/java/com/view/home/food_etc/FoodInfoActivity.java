/*
 * Shows one dish's price, sales count, name, description and image, and lets the user raise or
 * lower how many are chosen. The dish comes from the items list of the live
 * DishChooseActivity.instance, indexed by the "position" extra. That same instance is the observer
 * told of every change. onCreate finds the views before wiring listeners and filling data, since
 * both use the view fields. Each plus or minus click edits the shared food list, calls the
 * observer with position, list and food, then re-reads the item's count for the label.
 */
package com.view.home.food_etc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.home.purchase.DishChooseActivity;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.ObserverState;
import com.lorletia.zeaken.bean.FoodBean;

public class FoodInfoActivity extends Activity implements View.OnClickListener
{
	/**
	 * Index into DishChooseActivity.instance.items; it is also handed back in the result intent on
	 * exit.
	 */
	private int position;
	private DishChooseActivity.Item item;
	private ImageView left_side ,iv_add , iv_subtract,iv_image;
	private TextView title , tv_price , tv_amount,tv_foodName, tv_foodDesc , tv_update_amount;
	private FoodBean food;
	private ObserverState mObserverState;

	/**
	 * @param mObserverState the mObserverState to set
	 */
	public void setmObserverState(ObserverState mObserverState) {
		this.mObserverState = mObserverState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setmObserverState(DishChooseActivity.instance);
		setContentView(R.layout.home_purchase_foodinfo_activity);
		initView();
		initListener();
		initData();
	}

	private void initData() {

		// A missing extra falls back to 0, so the first item is shown; the index must lie within
		// the shared items list.
		position = getIntent().getIntExtra("position", 0);
		item = DishChooseActivity.instance.items.get(position);
		//获取到菜品的对象
		food = item.foodbean;
		
		title.setText("菜品介绍");
		tv_price.setText(food.getPrice().toString());		
		tv_update_amount.setText(item.getCount()+"");
		tv_amount.setText(food.getSalesCount());
		tv_foodName.setText(food.getName());
		tv_foodDesc.setText(food.getDesc());
	    //设置图片
		String url = food.getImage();
		// A null or empty image address shows the bundled fallback drawable instead of asking
		// ImageLoader to load anything.
		if(!TextUtils.isEmpty(url)){
			ImageLoader.getInstance().displayImage(url, iv_image);//加载网络图片
		}else{
			iv_image.setImageResource(R.drawable.load_fail_default);
		}
		
	}

	private void initListener() {
		left_side.setOnClickListener(this);//这里的点击事件是Intent的跳转
		
		iv_add.setOnClickListener(new View.OnClickListener(){//这里的点击事件只是数量的控制，所以应该注册观察者
			@Override
			public void onClick(View v) {
				DishChooseActivity.instance.mFoodList.add(food);
				mObserverState.update(position, DishChooseActivity.instance.mFoodList, food);
				// The label is refreshed from item after the observer update rather than counted
				// here, so it shows whatever count that update left.
				tv_update_amount.setText(item.getCount()+"");
			}
		});
		
		iv_subtract.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Calls the shared list's two-argument remove with this food and 1, then notifies
				// the observer the same way the add button does.
				DishChooseActivity.instance.mFoodList.remove(food,1);			
				mObserverState.update(position, DishChooseActivity.instance.mFoodList, food);
				tv_update_amount.setText(item.getCount()+"");
			}
		});
	}

	private void initView() {
		left_side = (ImageView)findViewById(R.id.left_side);
		title = (TextView)findViewById(R.id.title);
		iv_add = (ImageView)findViewById(R.id.iv_add);
		iv_subtract = (ImageView)findViewById(R.id.iv_subtract);
		tv_update_amount = (TextView)findViewById(R.id.tv_update_amount);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_amount = (TextView)findViewById(R.id.tv_amount);
		tv_foodName = (TextView)findViewById(R.id.tv_foodName);
		tv_foodDesc = (TextView)findViewById(R.id.tv_foodDesc);
		iv_image = (ImageView)findViewById(R.id.iv_image);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:				
			Intent intent = new Intent();  
            intent.putExtra("position", position);  
            // The back arrow and the back key both finish with RESULT_OK and the same position
            // extra.
            setResult(RESULT_OK, intent);	
            finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();  
        intent.putExtra("position", position);  
        setResult(RESULT_OK, intent);
		finish();
	}
}
