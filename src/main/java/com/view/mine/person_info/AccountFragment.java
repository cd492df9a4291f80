/*
 * Builds the "mine" tab: it shows the user's name, signature and avatar, the connected Wi-Fi name,
 * and the coupon red dot and merchant row driven by shared preferences, and it routes taps on each
 * entry to its screen. onCreateView finds the views, then reads Wi-Fi info and requests user info;
 * onResume and onPause request user info again. The callback in getUserInfo stores the returned
 * UserBean and calls setData, which also sets loginState. onClick reads that same loginState to
 * choose between the target screen and login. Only a tap on the avatar starts login for a result,
 * and onActivityResult reloads user info when the result code matches LOGIN_REQUEST.
 */
package com.view.mine.person_info;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.message.MessageDetailActivity;
import com.view.mine.consume_history.MyCollectionActivity;
import com.view.mine.consume_history.MyCouponActivity;
import com.view.mine.consume_history.MyGroupbuyingActivity;
import com.view.mine.consume_history.MyOrderActivity;
import com.view.mine.member.DirectConsumptionActivity;
import com.view.mine.member.DirectMemberActivity;
import com.view.mine.member.ImBusinessActivity;
import com.view.mine.member.IndirectConsumptionActivity;
import com.view.mine.member.IndirectMemberActivity;
import com.view.mine.member.MemberRankActivity;
import com.view.mine.member.MyExpandActivity;
import com.view.mine.member.MyRebateAvtivity;
import com.view.mine.member.OfflineConsumptionActivity;
import com.view.mine.setting.SettingActivity;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.UserBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.lorletia.zeaken.utils.SharedPrefarence;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

/**
 * 首页我的界面
 */
public class AccountFragment extends Fragment implements View.OnClickListener {
    /**
     * Serves as the request code in redirectionLogin and as the value onActivityResult compares
     * the returned result code against.
     */
    public static final int LOGIN_REQUEST = 101;
    private View view;
    private ImageView head;
    private TextView name;
    private TextView summary;
    private DisplayImageOptions options;
    private TextView wifi_name;

    //我的页面 按钮
    private LinearLayout layout_imbusiness;
    private LinearLayout layout_my_coupon;
    private LinearLayout layout_my_collect;
    private LinearLayout layout_my_order;
    private LinearLayout layout_my_group_buying;
    private LinearLayout layout_myrebate;
    private LinearLayout layout_consume_type;
    private LinearLayout layout_directmember;
    private LinearLayout layout_direct_consume;
    private LinearLayout layout_indirectmember;
    private LinearLayout layout_indirect_consume;
    private LinearLayout layout_member_rank;
    private LinearLayout layout_withdraw;
    private LinearLayout layout_system_expand;
    private LinearLayout layout_system_setting;
    /**
     * Holds the last non-null user returned by the server; it starts as an empty bean so that
     * setData can call its getters before any response arrives.
     */
    private UserBean loginUser;

    private ImageView message_img;
    private ImageView messagepoint_img;
    private ImageView couponpoint_img;
    /**
     * Set in setData from the stored login count; 2 means logged in everywhere in this class.
     * Until the first callback it is 0, so taps made before then are treated as logged out.
     */
    private int loginState;
    private boolean wethermessage = false;
    /**
     * Both flags are read from preferences again on every setData call, so changes made by other
     * screens appear after the next user-info request.
     */
    private boolean isBusiness = false;
    private boolean isCoupon = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_layout_mine, container, false);
        // initViews must run first, because getWifiInfo and getUserInfo write into the views it
        // looks up.
        initViews();
        getWifiInfo();
        getUserInfo();
        return view;
    }

    private void initViews() {
        // A fresh empty bean, so that a null first response leaves setData reading empty fields
        // rather than a null reference.
        loginUser = new UserBean();
        // 头像
        head = (ImageView) view.findViewById(R.id.portrait);
        //右上角消息图标
        message_img = (ImageView)view.findViewById(R.id.message_img);
        //消息红点
        messagepoint_img = (ImageView)view.findViewById(R.id.messagepoint_img);
        //优惠卷红点
        couponpoint_img = (ImageView)view.findViewById(R.id.couponpoint_img);
        // 名字
        name = (TextView) view.findViewById(R.id.account_name);
        //头部设置图标
        layout_system_setting = (LinearLayout)view.findViewById(R.id.layout_system_setting);
        // 签名
        summary = (TextView) view.findViewById(R.id.signature);
        // One shared set of display options is built once and reused for every avatar load in
        // setData.
        options = ImageLoaderUtils.bulidOptions();

        //wifi信息
        wifi_name = (TextView) view.findViewById(R.id.wifi_name);


        //我的页面 按钮
        layout_imbusiness =(LinearLayout)view.findViewById(R.id.layout_imbusiness);
        layout_myrebate =(LinearLayout)view.findViewById(R.id.layout_myrebate);
        layout_system_expand =(LinearLayout)view.findViewById(R.id.layout_system_expand);
        layout_consume_type =(LinearLayout)view.findViewById(R.id.layout_consume_type);
        layout_directmember =(LinearLayout)view.findViewById(R.id.layout_directmember);
        layout_direct_consume =(LinearLayout)view.findViewById(R.id.layout_direct_consume);
        layout_indirectmember =(LinearLayout)view.findViewById(R.id.layout_indirectmember);
        layout_indirect_consume =(LinearLayout)view.findViewById(R.id.layout_indirect_consume);
        layout_member_rank =(LinearLayout)view.findViewById(R.id.layout_member_rank);
        layout_my_coupon = (LinearLayout) view.findViewById(R.id.layout_my_coupon);
        layout_my_collect = (LinearLayout) view.findViewById(R.id.layout_my_collect);
        layout_my_order = (LinearLayout) view.findViewById(R.id.layout_my_order);
        layout_my_group_buying = (LinearLayout) view.findViewById(R.id.layout_my_group_buying);

        //我的页面 监听事件
        layout_imbusiness.setOnClickListener(this);
        layout_my_coupon.setOnClickListener(this);
        layout_my_collect.setOnClickListener(this);
        layout_my_order.setOnClickListener(this);
        layout_myrebate.setOnClickListener(this);
        layout_my_group_buying.setOnClickListener(this);
        layout_consume_type.setOnClickListener(this);
        layout_directmember.setOnClickListener(this);
        layout_direct_consume.setOnClickListener(this);
        layout_indirectmember.setOnClickListener(this);
        layout_indirect_consume.setOnClickListener(this);
        layout_system_expand.setOnClickListener(this);
        layout_member_rank.setOnClickListener(this);

        // The avatar, the message icon and the settings header share this fragment as their click
        // handler, so each is told apart by its view id in onClick.
        head.setOnClickListener(this);
        message_img.setOnClickListener(this);
        layout_system_setting.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads user info whenever the tab becomes visible again, for example after returning
        // from the login or profile screens.
        getUserInfo();
    }

    private void getWifiInfo(){
        String wifiname = getConnectWifiSsid();
        // "<unknown ssid>" is the value the platform returns when no network name is available,
        // such as when Wi-Fi is not connected.
        if(wifiname.equals("<unknown ssid>")){
            wifi_name.setText("当前未连接wifi");
        }else{
            // The platform wraps UTF-8 network names in double quotes; removing them turns
            // "\"Home\"" into Home, which is shown as 已连接：Home.
            String real_wifiname=wifiname.replace("\"", "");
            wifi_name.setText("已连接："+real_wifiname);
        }
    }

    private void redirectionLogin() {
        Intent lognIntent = new Intent(getActivity(), LoginActivity.class);
        lognIntent.putExtra("whereFrom", "me");
        // Started for a result so that onActivityResult on this fragment receives the outcome; the
        // whereFrom extra set to "me" tells the login screen which caller opened it.
        startActivityForResult(lognIntent, LOGIN_REQUEST);
    }

    private void getUserInfo() {
        NetDataUtils.getLoginUserInfo(new CallbackInterface.CallbackBean<UserBean>() {
            @Override
            public void response(UserBean t) {
                // A null response keeps the previous user, but setData still runs, so the
                // preference flags and the login state are refreshed anyway.
                if (t != null) {
                    loginUser = t;
                }
                setData();
            }
        });
    }
    private void setData(){
        // When a key is missing, the false default applies; the cast relies on getParam returning
        // the same type as the default it is given.
        isBusiness = (Boolean)SharedPreferencesUtils.getParam(getActivity(),"isBusiness",false);
        isCoupon = (Boolean)SharedPreferencesUtils.getParam(getActivity(),"isCoupon",false);

        if(isCoupon){
            couponpoint_img.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE hides the coupon dot but keeps its space, whereas GONE below removes the
            // merchant row so that the entries after it move up.
            couponpoint_img.setVisibility(View.INVISIBLE);
        }

        if(isBusiness){
            layout_imbusiness.setVisibility(View.VISIBLE);
        }
        else{
            layout_imbusiness.setVisibility(View.GONE);
        }


        // The login count read here decides both which header is shown and how every gated tap in
        // onClick behaves.
        loginState = SharedPrefarence.getIsFirstLogin("LoginTimes");
        if(loginState==2){
            name.setText(loginUser.getUsername());
            String mSummary = loginUser.getSummary();
            // Rejects null, the literal text "null" and empty text; in those cases the signature
            // view keeps whatever it showed before.
            if (mSummary != null && !mSummary.equals("null") && !TextUtils.isEmpty(mSummary)) {
                summary.setText(mSummary);
            }
            String mAvatar = loginUser.getAvatar();
            if (mAvatar != null && !mAvatar.equals("null") && !TextUtils.isEmpty(mAvatar)) {
                // The server returns a relative avatar path, which is joined to a fixed server
                // base; "/a.png" becomes the base followed by "/a.png".
                mAvatar = "http://api.appserver.example" + mAvatar;
                ImageLoader.getInstance().displayImage(mAvatar, head, options);
            }
        }
        else{
            // Logged-out header: a fixed name, the default portrait drawable and an empty
            // signature, replacing any earlier user's data.
            name.setText("智慧城");
            head.setImageResource(R.drawable.default_image);
            summary.setText("");
        }
    }

    private String getConnectWifiSsid(){
        WifiManager wifiManager = null;
        // Looks up the Wi-Fi service through the hosting activity, so the fragment must be
        // attached when this runs.
        if (getActivity().getSystemService(Context.WIFI_SERVICE) != null) {
            wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returns either the network name in quotes or the platform's unknown placeholder;
        // getWifiInfo handles both forms.
        return wifiInfo.getSSID();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the tab also triggers a user-info request, whose callback updates the views
        // through setData.
        getUserInfo();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each case fills in this single intent's target, and the shared startActivity call at the
        // end launches it.
        Intent intent = new Intent();
        switch (v.getId()) {

            // The avatar and the setting id share this branch. A logged-in user opens the profile
            // with loginUser passed as the "user" extra. Otherwise login is started for a result,
            // and the early return skips the shared startActivity below.
            case R.id.portrait://头像
            case R.id.setting:
            if (loginState == 2) {
                intent.setClass(getActivity(), PersonalActivity.class);
                intent.putExtra("user", loginUser);
            }else {
                redirectionLogin();
                return;
            }
                break;
            //我的消息
            case R.id.message_img:
                intent.setClass(getActivity(), MessageDetailActivity.class);
                break;
            //我的优惠券
            case R.id.layout_my_coupon:
                // The gated entries from here on send a logged-out user to LoginActivity through a
                // plain startActivity, so no result comes back to this fragment and the header
                // refreshes through onResume instead.
                if(loginState == 2){
                    intent.setClass(getActivity(), MyCouponActivity.class);
                }else{
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //我的收藏
            case R.id.layout_my_collect:
                if(loginState == 2){
                    intent.setClass(getActivity(), MyCollectionActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
             break;
            //我的订单
            case R.id.layout_my_order:
                if(loginState == 2){
                intent.setClass(getActivity(), MyOrderActivity.class);
                }else {
                intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //我的拼团
            case R.id.layout_my_group_buying:
                if(loginState == 2){
                    intent.setClass(getActivity(), MyGroupbuyingActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //商家入驻
            case R.id.layout_imbusiness:
                if(loginState == 2){
                    intent.setClass(getActivity(), ImBusinessActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //我的返利
            case R.id.layout_myrebate:
                if(loginState == 2){
                    intent.setClass(getActivity(), MyRebateAvtivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //消费类型
            case R.id.layout_consume_type:
                if(loginState == 2){
                    intent.setClass(getActivity(), OfflineConsumptionActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //直接会员
            case R.id.layout_directmember:
                if(loginState == 2){
                    intent.setClass(getActivity(), DirectMemberActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //直接会员消费
            case R.id.layout_direct_consume:
                if(loginState == 2){
                    intent.setClass(getActivity(), DirectConsumptionActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //间接会员
            case R.id.layout_indirectmember:
                if(loginState == 2){
                    intent.setClass(getActivity(), IndirectMemberActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //间接会员消费
            case R.id.layout_indirect_consume:
                if(loginState == 2){
                    intent.setClass(getActivity(), IndirectConsumptionActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //会员等级
            case R.id.layout_member_rank:
                if(loginState == 2){
                    intent.setClass(getActivity(), MemberRankActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
            //我的拓展
            case R.id.layout_system_expand:
                // Same gate as the entries above: 2 opens the expansion screen and any other state
                // opens login.
                if(loginState == 2){
                    intent.setClass(getActivity(), MyExpandActivity.class);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                break;
           //设置
            case R.id.layout_system_setting:
                // Settings, like messages, opens whatever the login state is.
                intent.setClass(getActivity(), SettingActivity.class);
                break;
            default:
                break;
        }
        // Launched through the hosting activity and not for a result, so none of these screens
        // report back to onActivityResult.
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User info is reloaded here only when the returned result code equals LOGIN_REQUEST
        // (101); a return for any other code is still covered by the reload in onResume.
        if (resultCode == LOGIN_REQUEST) {
            getUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
