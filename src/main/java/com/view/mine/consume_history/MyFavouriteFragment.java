/*
 * Shows the favourite shops fetched by NetDataUtils.getCollectData in a pull-to-refresh list and
 * opens ShopDetailActivity for a tapped row. onActivityCreated builds the one favouriteList that
 * the adapter and the click handler share, wires the pull listener, then loads once. Each pull
 * reloads through the same getDatas path, which refills that list in place and ends the refresh
 * animation.
 */
package com.view.mine.consume_history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.adapter.FavouriteAdapter;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心  收藏Fragment
 */
public class MyFavouriteFragment extends Fragment{

    private View view;
    private MyApplication app;
    private PullToRefreshListView favouriteListView;
    private FavouriteAdapter favouriteAdapter;
    /**
     * Shared by the adapter and the click listener; it is created once and afterwards only cleared
     * and refilled, so both keep seeing the same instance.
     */
    private List<ShopBean> favouriteList;//收藏列表


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_layout_myfavourite, container, false);
        favouriteListView = (PullToRefreshListView) view.findViewById(R.id.faourite_listview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        favouriteList = new ArrayList<ShopBean>();
        favouriteAdapter = new FavouriteAdapter(getActivity(), favouriteList);
        favouriteListView.setAdapter(favouriteAdapter);
        // Only pulling down from the top starts a refresh; there is no pull-up to load more rows.
        favouriteListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        favouriteListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                getDatas();
            }
        });
        initViewListener();
        // The first load starts after the adapter is attached, so the callback's
        // notifyDataSetChanged updates a list that is already on screen.
        getDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initViewListener() {
        favouriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row in position, so one is subtracted
                // to index favouriteList; the first shop arrives as position 1 and reads index 0.
                String shopId = favouriteList.get(position -1).get_id();
                Intent shopDetailIntent = new Intent(getActivity(), ShopDetailActivity.class);
                shopDetailIntent.putExtra("shopId", shopId);
                startActivity(shopDetailIntent);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        //获取收藏列表
        NetDataUtils.getCollectData(new CallbackInterface.CallbackList<ShopBean>(){
            @Override
            public void response(List<ShopBean> list) {
                // A null result leaves the previous rows in place, while a non-null empty list
                // clears them.
                if (list != null) {
                    favouriteList.clear();
                    favouriteList.addAll(list);
                    favouriteAdapter.notifyDataSetChanged();
                }
                // Runs outside the null check so the refresh indicator stops even when no list
                // came back.
                favouriteListView.onRefreshComplete();
            }
        });
    }

}
