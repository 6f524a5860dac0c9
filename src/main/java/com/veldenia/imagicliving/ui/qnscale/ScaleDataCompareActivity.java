/*
 * Shows a caller-supplied list of scale day readings for comparison and opens the detail screen
 * for a reading when its row, or the row's scroll view, is tapped. start packs a unit and the list
 * into the intent. onCreate reads the list back and takes the shown unit from saved preferences
 * for the current user. It hands both to a ScaleTrendListAdapter along with an empty selection
 * list.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ScaleDataCompareActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_scale_dataCompare)
    RecyclerView rvScaleDataCompare;
    ScaleTrendListAdapter adapter;
    /**
     * Passed to the adapter empty and not filled anywhere in this class.
     */
    List<Integer> list_chose = new ArrayList<>();
    List<ScaleDataEntity.DayDatas.DayDatasBean> list = new ArrayList<>();
    String weightUnit;

    public static void start(Context context, String weightUnit, ArrayList<ScaleDataEntity.DayDatas.DayDatasBean> list) {
        Intent intent = new Intent(context, ScaleDataCompareActivity.class);
        intent.putExtra("weightUnit", weightUnit);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_data_compare);
        ButterKnife.bind(this);

        // The list arrives as the ArrayList that start put into the intent, so this unchecked cast
        // relies on callers going through start.
        list = (List<ScaleDataEntity.DayDatas.DayDatasBean>) getIntent().getSerializableExtra("list");
        // The unit comes from preferences keyed by the user id, defaulting to "kg", not from the
        // intent extra.
        weightUnit = (String) SPUtils.get(mContext,"weightUnit"+IMagicApplication.instance.userId,"kg");
        tvHeaderTitle.setText(getString(R.string.Comparison));

        adapter = new ScaleTrendListAdapter(R.layout.item_scale_trend, list, list_chose, weightUnit);
        // Both click paths index the same list the adapter was given and open
        // ScaleDataDetailActivity for the reading at that position.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScaleDataDetailActivity.start(mContext, list.get(position));
            }
        });
        adapter.setOnScrollViewClickListener(new ScaleTrendListAdapter.OnScrollViewClickListener() {
            @Override
            public void onScrollViewClick(int position) {
                ScaleDataDetailActivity.start(mContext, list.get(position));
            }
        });
        rvScaleDataCompare.setAdapter(adapter);
        rvScaleDataCompare.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.notifyDataSetChanged();


    }


    /**
     * Only the back button is bound here; it closes the screen through the base class's
     * killMyself.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
