package com.veldenia.imagicliving.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Base of the app's fragments. It must be hosted by a BaseActivity: baseActivity gives subclasses
 * the host's toast, service and finish helpers, mContext is the same host as a Context.
 * loadData runs once, the first time the fragment is resumed while shown (lazy load).
 */
public abstract class BaseFragment extends Fragment {
    /**
     * onCreate replaces this with the subclass's simple name.
     */
    protected String TAG = "BaseFragment";
    protected Context mContext;
    protected BaseActivity baseActivity;
    protected Gson gson = new Gson();
    public RxPermissions rxPermissions;
    /**
     * True between onResume and onPause.
     */
    public boolean isForeground = false;
    private boolean isLoaded = false;

    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        rxPermissions = new RxPermissions(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        if (!isLoaded && !isHidden()) {
            isLoaded = true;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * 判断字符串为空，规则同 BaseActivity.checkIsEmpty
     */
    protected boolean checkIsEmpty(String str) {
        return baseActivity.checkIsEmpty(str);
    }
}
