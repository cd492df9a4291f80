/*
 * Runs the main screen: a bottom bar of four tabs that swaps fragments inside one frame layout,
 * showing the chosen one and hiding the rest. initViews wires each icon and label to onClick and
 * sets up the update helper with a handler and a progress dialog. It then adds the home fragment,
 * using the launching intent's extras as its arguments. onClick maps a tab to an index, and
 * selectFragment restyles the bar and runs a fresh transaction that adds a fragment on first use
 * and only shows it afterwards. Call lets the home fragment be replaced by a new instance.
 */
package com.lorletia.zeaken;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.view.discover.DiscoverFragment;
import com.view.home.food_etc.HomeFragmentMain;
import com.view.mine.person_info.AccountFragment;
import com.view.nearby.NearbyFragment;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;
import com.lorletia.zeaken.utils.UpdateVersiom;

import java.lang.ref.WeakReference;

/**
 * Implements the home fragment's CallBack; Call is the entry through which that fragment gets
 * rebuilt.
 */
public class FrameMain extends FragmentActivity implements View.OnClickListener, HomeFragmentMain.CallBack {
	private ImageView home_view, nearby_view, message_view, account_view, navigation_view;
	private TextView tv_home, tv_fujin, tv_xiaoxi, tv_wode;
	private HomeFragmentMain homeFragment;
	private NearbyFragment nearbyFragment;
	private DiscoverFragment discoverFragment;
	private AccountFragment accountFramgent;
	private MainHandler mainHandler;
	private UpdateVersiom uv;
	private ProgressDialog pd;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always show it.
	 */
	private long currentTime = 0;
	private MyApplication app;
	private FragmentManager mFragmentManger;
	/**
	 * Transaction in use. Each selection and each Call begins a new one, because a committed
	 * transaction cannot be committed again; hideFragments also works on this field.
	 */
	FragmentTransaction mTransaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//重建时不恢复旧的各页（字段里没有它们，会与新加的首页叠在一起），下面重新添加首页
		super.onCreate(null);
		setContentView(R.layout.activity_frame);
		initViews();
	}

	private void initViews() {
		app = (MyApplication)MyApplication.getMyApplication().getApplicationContext();
		home_view = (ImageView) findViewById(R.id.home_view);
		nearby_view = (ImageView) findViewById(R.id.nearby_view);
		message_view = (ImageView) findViewById(R.id.message_view);
		account_view = (ImageView) findViewById(R.id.account_view);
		navigation_view = (ImageView) findViewById(R.id.navigate_view);

		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_fujin = (TextView) findViewById(R.id.tv_fujin);
		tv_xiaoxi = (TextView) findViewById(R.id.tv_xiaoxi);
		tv_wode = (TextView) findViewById(R.id.tv_wode);

		home_view.setOnClickListener(this);
		nearby_view.setOnClickListener(this);
		message_view.setOnClickListener(this);
		account_view.setOnClickListener(this);
		navigation_view.setOnClickListener(this);

		tv_home.setOnClickListener(this);
		tv_fujin.setOnClickListener(this);
		tv_xiaoxi.setOnClickListener(this);
		tv_wode.setOnClickListener(this);
		
		pd = new ProgressDialog(this);
		mainHandler = new MainHandler(FrameMain.this);
		// The helper receives the handler and the dialog, so download progress comes back as
		// messages to MainHandler, which drives pd.
		uv = new UpdateVersiom(FrameMain.this, mainHandler, pd, 1, 1);
		pd.setMax(100);
		pd.setCancelable(false);
		uv.getOldVersion();
		
		//设置首页选中状态和显示首页内容
		mFragmentManger = getSupportFragmentManager();
		mTransaction = mFragmentManger.beginTransaction();
		homeFragment = new HomeFragmentMain();
        // getExtras returns null when the intent carries none, and then the home fragment simply
        // gets no arguments.
        Bundle locBundle = getIntent().getExtras();
        homeFragment.setArguments(locBundle);
		mTransaction.add(R.id.frame_layout, homeFragment);
		mTransaction.commit();
		// reset dims every tab, then only the home tab is highlighted, to match the fragment just
		// added.
		reset();
		home_view.setImageResource(R.drawable.shouye);
		tv_home.setTextColor(getResources().getColor(R.color.moccasin));
	}

	/**
	 * Puts all four tabs in the unselected look: the drawables ending in 1 and black text. The
	 * navigation button is not touched.
	 */
	private void reset() {
		home_view.setImageResource(R.drawable.shouye1);
		nearby_view.setImageResource(R.drawable.fujin1);
		message_view.setImageResource(R.drawable.faxian1);
		account_view.setImageResource(R.drawable.wode1);

		tv_home.setTextColor(getResources().getColor(R.color.black_font));
		tv_fujin.setTextColor(getResources().getColor(R.color.black_font));
		tv_xiaoxi.setTextColor(getResources().getColor(R.color.black_font));
		tv_wode.setTextColor(getResources().getColor(R.color.black_font));
	}
	
	/**
	 * Hides every tab fragment created so far. It calls hide on the mTransaction field, not on the
	 * parameter, so mTransaction must already hold the open transaction, as selectFragment
	 * ensures.
	 */
	private void hideFragments(FragmentTransaction transaction){
		if(homeFragment != null){
			mTransaction.hide(homeFragment);
		}
		if(accountFramgent != null){
			mTransaction.hide(accountFramgent);
		}
		if(discoverFragment != null){
			mTransaction.hide(discoverFragment);
		}
		if(nearbyFragment != null){
			mTransaction.hide(nearbyFragment);
		}
	}

	@Override
	public void onClick(View v) {
		// A tab's icon and label lead to the same index: 0 home, 1 nearby, 2 the tab with
		// message_view, 3 account. The navigation button gives 4, which selectFragment ignores.
		switch (v.getId()) {
		case R.id.home_view:
		case R.id.tv_home:
			selectFragment(0);
			break;
		case R.id.nearby_view:
		case R.id.tv_fujin:
			selectFragment(1);
			break;
		case R.id.navigate_view:
			selectFragment(4);
			break;
		case R.id.message_view:
		case R.id.tv_xiaoxi:
			selectFragment(2);
			break;
		case R.id.account_view:
		case R.id.tv_wode:
			selectFragment(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Switches to tab index. Example: the first tap on nearby gives 1; reset dims all tabs, a new
	 * transaction hides home, nearby is highlighted and a new NearbyFragment is added. A later tap
	 * only shows it. An index above 3 returns before reset, so the current tab stays highlighted.
	 */
	private void selectFragment(int index){
		if(index > 3){ //导航按钮没有对应的页，保持当前页
			return;
		}
		reset();
		mTransaction = mFragmentManger.beginTransaction();
		hideFragments(mTransaction);
		switch (index) {
		case 0:
			home_view.setImageResource(R.drawable.shouye);
			tv_home.setTextColor(getResources().getColor(R.color.moccasin));
			if(homeFragment == null){
				homeFragment = new HomeFragmentMain();
				mTransaction.add(R.id.frame_layout, homeFragment);
			}else{
				mTransaction.show(homeFragment);
			}
			break;
			
		case 1:
			nearby_view.setImageResource(R.drawable.fujin);
			tv_fujin.setTextColor(getResources().getColor(R.color.moccasin));
			if(nearbyFragment == null){
				nearbyFragment = new NearbyFragment();
				mTransaction.add(R.id.frame_layout, nearbyFragment);
			}else{
				mTransaction.show(nearbyFragment);
			}
			break;
			
		case 2:
			message_view.setImageResource(R.drawable.faxian);
			tv_xiaoxi.setTextColor(getResources().getColor(R.color.moccasin));
			if(discoverFragment == null){
				discoverFragment = new DiscoverFragment();
				mTransaction.add(R.id.frame_layout, discoverFragment);
			}else{
				mTransaction.show(discoverFragment);
			}
			break;
			
		case 3:
			account_view.setImageResource(R.drawable.wode);
			tv_wode.setTextColor(getResources().getColor(R.color.moccasin));
			if(accountFramgent == null){
				accountFramgent = new AccountFragment();
				mTransaction.add(R.id.frame_layout, accountFramgent);
			}else{
				mTransaction.show(accountFramgent);
			}
			break;

		default:
			break;
		}
		// One commit covers both the hiding and the add or show, so the swap happens in a single
		// step.
		mTransaction.commit();
	}

	@Override
	public void onBackPressed() {
		// Exit needs two presses within 2000 ms. Example: a press at 10000 ms shows the toast and
		// stores 10000. A press at 11500 ms gives 1500, not above 2000, so CityId is cleared and
		// the app exits. A press at 12500 ms would instead show the toast again.
		if ((System.currentTimeMillis() - currentTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			currentTime = System.currentTimeMillis();
		} else {
			SharedPreferencesUtils.clear(getApplicationContext(), "CityId");
			finish();
			// finish only closes this activity; System.exit then ends the whole process.
			System.exit(0);
		}

	}

	/**
	 * Static, so it holds no implicit reference to the activity; the weak reference lets a
	 * destroyed activity be collected while messages are still queued.
	 */
	private static class MainHandler extends Handler {
		private WeakReference<FrameMain> activityReference;

		public MainHandler(FrameMain activity) {
			activityReference = new WeakReference<FrameMain>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FrameMain activity = activityReference.get();
			if (activity == null) { //界面已销毁
				return;
			}
			if (msg.what == UpdateVersiom.DOWNLOADING) {
				// arg1 becomes the progress directly, on the 0 to 100 range set by setMax.
				activity.pd.setProgress(msg.arg1);
			}
			if (msg.what == UpdateVersiom.DOWNLOAD_FINISH) {
				// The dialog is closed before installApk is called.
				activity.pd.dismiss();
				activity.uv.installApk();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the city id, sets the district id to "0" and the district name to empty before
		// the activity is torn down.
		SharedPreferencesUtils.clear(getApplicationContext(), "CityId");
		SharedPreferencesUtils.setParam(app, "DistrictId", "0");
		SharedPreferencesUtils.setParam(app, "locDistrict", "");
		super.onDestroy();
	}

	/**
	 * Rebuilds the home tab: removes the current home fragment and adds a new instance without the
	 * intent's extras. selectFragment(0) then commits a second transaction that hides the other
	 * tabs and shows it. Because homeFragment is set again, selectFragment shows it rather than
	 * adding a copy.
	 */
	@Override
	public void Call() {
		mTransaction = mFragmentManger.beginTransaction();
		mTransaction.remove(homeFragment);
		homeFragment = null;
		homeFragment = new HomeFragmentMain();
		mTransaction.add(R.id.frame_layout, homeFragment);
		mTransaction.commit();
		selectFragment(0);
	}
}
