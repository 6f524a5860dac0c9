/*
 * Shows a two-column device grid that does not scroll by itself, or, when there are no devices, an
 * empty view that opens DeviceAddActivity when tapped. The owner pushes devices in through
 * setData, which refills the fragment's single list. The adapter is built over that same list
 * object, so notifyDataSetChanged is enough to refresh the grid. setData may run before the view
 * exists, and onViewCreated then applies the stored list. When a CustomViewPager is given, the
 * root view is registered with it at the constructor's position.
 */
package com.veldenia.imagicliving.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.common.DeviceCommonClickListener;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;
import com.veldenia.imagicliving.widges.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFDeviceListFragment extends BaseFragment {


    @BindView(R.id.rv_hoemfragment_devicelist)
    RecyclerView rvHoemfragmentDevicelist;
    @BindView(R.id.tv_emptyview_add)
    TextView tvEmptyviewAdd;
    @BindView(R.id.rl_emptyview)
    LinearLayout rlEmptyview;
    Unbinder unbinder;


    private HomeFDeviceListAdapter adapter;

    /**
     * Never reassigned. The adapter holds this exact instance, so setData must refill it in place.
     */
    private List<DeviceListEntity> list = new ArrayList<>();
    int position;
    CustomViewPager vp;
    View empty;

    public HomeFDeviceListFragment(CustomViewPager vp, int position) {
        this.vp = vp;
        this.position = position;
    }

    /**
     * Android recreates fragments through the no-arg constructor, so vp is null in that case and
     * onCreateView skips the pager registration.
     */
    public HomeFDeviceListFragment() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home_devicelist, container, false);
        unbinder = ButterKnife.bind(this, v);
        if (vp != null) {
            vp.setObjectForPosition(v, position);
        }
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an arguments bundle, since a null getArguments() throws here. onCreateView has
        // already registered the view with the pager using the constructor's position, so this new
        // value does not change that registration.
        position = getArguments().getInt("position");
        adapter = new HomeFDeviceListAdapter(R.layout.item_homefragment_devicelist, list);
        rlEmptyview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DeviceAddActivity.class));
            }
        });
        tvEmptyviewAdd.setVisibility(View.GONE);
        // canScrollVertically returns false, so the RecyclerView never scrolls its rows itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };

        rvHoemfragmentDevicelist.setLayoutManager(layoutManager);
        rvHoemfragmentDevicelist.setAdapter(adapter);

        // Receives the rl_item_homef clicks that the adapter registers in convert.
        adapter.setOnItemChildClickListener(new DeviceCommonClickListener(baseActivity));

        // The empty state is set here from the list as it stands at view creation. setData
        // updates it again while the view exists.
        if (list.size() == 0) {
            rlEmptyview.setVisibility(View.VISIBLE);
            rvHoemfragmentDevicelist.setVisibility(View.GONE);
        } else {
            rlEmptyview.setVisibility(View.GONE);
            rvHoemfragmentDevicelist.setVisibility(View.VISIBLE);
        }
        // Shows any data that setData stored while the adapter did not exist yet.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Sets the three bound views back to null, which is why setData checks them before
        // touching visibility.
        unbinder.unbind();
    }

    /**
     * Copies the items into the fragment's own list. A null argument throws at addAll. Passing the
     * fragment's own list empties it, because clear runs before addAll.
     */
    public void setData(List<DeviceListEntity> list) {
        this.list.clear();
        this.list.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The views are null before ButterKnife binds them and after unbind, so visibility only
        // changes while the view exists.
        if (rlEmptyview != null && rvHoemfragmentDevicelist != null) {
            rlEmptyview.setVisibility(this.list.size() == 0 ? View.VISIBLE : View.GONE);
            rvHoemfragmentDevicelist.setVisibility(this.list.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

}
