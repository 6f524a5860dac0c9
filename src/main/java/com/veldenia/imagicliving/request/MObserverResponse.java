package com.veldenia.imagicliving.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldenia.imagicliving.Message.LogoutMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Receives one server reply. A reply with code ErrorCode.SUCCESS goes to onData; any other
 * reply goes to onFailed(e, reply) with an HttpLoaderException of its code, and a request that
 * got no reply goes to onFailed(e), also with an HttpLoaderException. onFinish runs last either
 * way. isShowLoading shows a loading dialog over an activity while the request runs;
 * isShowError shows a failure's message as a toast. A token error signs the user out.
 */
public abstract class MObserverResponse<T extends BaseEntity> implements Observer<T> {
    private final Context mContext;
    private final boolean isShowLoading;
    private final boolean isShowError;
    private ProgressDialog loadingDialog;

    public MObserverResponse(Context context) {
        this(context, true, true);
    }

    public MObserverResponse(Context context, boolean isShowLoading) {
        this(context, isShowLoading, true);
    }

    public MObserverResponse(Context context, boolean isShowLoading, boolean isShowError) {
        this.mContext = context;
        this.isShowLoading = isShowLoading;
        this.isShowError = isShowError;
    }

    protected abstract void onData(T t);

    /**
     * Runs after onData or onFailed.
     */
    protected void onFinish() {
    }

    /**
     * The server refused: e is an HttpLoaderException with the reply's code, o the reply.
     */
    protected void onFailed(Throwable e, T o) {
        onFailed(e);
    }

    /**
     * e is always an HttpLoaderException.
     */
    protected void onFailed(Throwable e) {
        if (e instanceof HttpLoaderException && ErrorCode.isTokenError(((HttpLoaderException) e).getCode())) {
            if (isShowError) {
                showToast(mContext.getString(R.string.request_login_expired));
            }
            signOut();
            return;
        }
        if (isShowError) {
            showToast(e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (isShowLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()
                && Looper.myLooper() == Looper.getMainLooper()) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(mContext.getString(R.string.request_loading));
            loadingDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        if (t.getCode() == ErrorCode.SUCCESS) {
            onData(t);
        } else {
            String message = TextUtils.isEmpty(t.getInfo()) ? t.getDes() : t.getInfo();
            onFailed(new HttpLoaderException(t.getCode(), message), t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFailed(new HttpLoaderException(((HttpException) e).code(), e.getMessage()));
        } else if (e instanceof HttpLoaderException) {
            onFailed(e);
        } else {
            // No reply (no connection, a timeout) or one that is not a server reply at all.
            onFailed(new HttpLoaderException(ErrorCode.NETWORK, mContext.getString(R.string.request_network_error)));
        }
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void finish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        onFinish();
    }

    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * As on signing out: open screens close on LogoutMsg and the sign-in screen (the launcher)
     * opens.
     */
    private void signOut() {
        EventBus.getDefault().post(new LogoutMsg());
        Intent login = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (login != null) {
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(login);
        }
    }
}
