/*
 * Gets a code either by decoding a picture picked from the gallery or from text typed by the user,
 * and passes it to handleCode, which tells a user's code from a lock box code. A user's code leads
 * to a friend request through addFriend. A lock box code is checked with checkLockIsBindByQR and
 * goes either on to SetDeviceNameActivity or, through the showBound popup, to a permission request
 * in applyAuth. A decoded picture also fills the text box, so both sources end in the same
 * handleCode step.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a code from a picture the user picks (or from the text typed under it) and acts on it.
 * A user's code (the download page link with "userid=", as UserQrCodeActivity draws it) sends
 * that user a friend request. Any other code names a lock box: one nobody has added goes on to
 * naming it, one already added asks its owner for permission to use it.
 */
public class QRScanActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the picture picker's answer.
     */
    private static final int REQUEST_PICTURE = 1;

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_qrScan_album)
    TextView tvQrScanAlbum;
    @BindView(R.id.et_qrScan_code)
    EditText etQrScanCode;
    @BindView(R.id.tv_qrScan_confirm)
    TextView tvQrScanConfirm;
    /**
     * Kept so onStop can dismiss the bound-lock popup.
     */
    private PopupwindowNotice noticeBound;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QRScanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.ScanQRcode));
    }

    @OnClick({R.id.iv_header_back, R.id.tv_qrScan_album, R.id.tv_qrScan_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_qrScan_album:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICTURE);
                break;
            case R.id.tv_qrScan_confirm:
                String code = getTextTrim(etQrScanCode);
                if (checkIsEmpty(code)) {
                    showToast(getString(R.string.entercode));
                } else {
                    hideKeyboard(etQrScanCode);
                    handleCode(code);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled picker (resultCode not RESULT_OK) and replies
        // without a Uri.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        // readPicture returns null on failure, and decode treats a null bitmap as no code, so any
        // read error ends in the not-found toast.
        String code = decode(readPicture(data.getData()));
        if (code == null) {
            showToast(getString(R.string.noqrcodefound));
        } else {
            // The decoded text is put in the box so the user sees what was read and can confirm it
            // again.
            etQrScanCode.setText(code);
            handleCode(code);
        }
    }

    private Bitmap readPicture(Uri uri) {
        // try-with-resources closes the stream after decoding. openInputStream throws
        // SecurityException when the app may not read the Uri, and FileNotFoundException, an
        // IOException, when the Uri cannot be opened.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The text of the QR code (or barcode) in the picture, or null when none can be read. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, copied row by row with stride width. For example, a 1000x800
        // picture needs an 800000-entry array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing favour accuracy over speed, which helps with photos that are
        // small or skewed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // HybridBinarizer turns luminance into black and white with local thresholds.
            // MultiFormatReader tries each supported format and throws a ReaderException subclass
            // when none decodes.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void handleCode(String code) {
        // Example: a code containing getDownloadPage with the query userid=42 gives "42" and a
        // friend request. A code without getDownloadPage, or with it but without a userid
        // parameter, is taken as a lock box code.
        String friend = code.contains("getDownloadPage") ? Uri.parse(code).getQueryParameter("userid") : null;
        if (friend != null) {
            addFriend(friend);
        } else {
            checkLock(code);
        }
    }

    private void addFriend(String friendUserId) {
        // Comparing with the signed-in user's id stops users from adding themselves by scanning
        // their own code.
        if (friendUserId.equals(IMagicApplication.instance.userId)) {
            showToast(getString(R.string.Youcannotaddyourselfasfriend));
            return;
        }
        ApiGS.beforeSub(mContext, ApiGS.service().addFriend(friendUserId, IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // The server's info text is shown as it is, and on success the screen
                        // closes.
                        showToast(o.getInfo());
                        killMyself();
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity o) {
                        // The base class's failure handling runs first, then the server's message
                        // is shown.
                        super.onFailed(e, o);
                        showToast(o.getInfo());
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * As with a lock found by its tag: "true" means the lock can still be added, anything else
     * that it is bound to an account already.
     */
    private void checkLock(final String code) {
        // The whole code text is sent to the server, which decides whether the lock is bound.
        ApiGS.beforeSub(mContext, ApiGS.service().checkLockIsBindByQR(code))
                .subscribe(new MObserverResponse<BaseEntity<String>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<String> response) {
                        if ("true".equals(response.getData())) {
                            // Goes on to naming the lock, with the code in place of a MAC and
                            // device type 30073. This screen closes, so going back skips it.
                            SetDeviceNameActivity.startByQR(mContext, code, "nopassword", 30073);
                            killMyself();
                        } else {
                            showBound(code);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Confirming sends the permission request for the same code; cancelling only closes the popup.
     */
    private void showBound(final String code) {
        noticeBound = new PopupwindowNotice(mContext);
        noticeBound.setTitle(getString(R.string.Notification))
                .setText(getString(R.string.lockisbond))
                .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm),
                        new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onLeftBtnClick() {
                                noticeBound.dismiss();
                            }

                            @Override
                            public void onRightBtnClick() {
                                noticeBound.dismiss();
                                applyAuth(code);
                            }
                        })
                .showPopupwindow(getWindow().getDecorView());
    }

    private void applyAuth(String code) {
        // Sends the code with the signed-in user's id. On success it returns to the existing
        // MainActivity, as the Bluetooth path does.
        ApiGS.beforeSub(mContext, ApiGS.service().lockBoxApplyAuthByQR(code, IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        showToast(getString(R.string.Sendsuccessfully));
                        startActivity(new Intent(mContext, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed on stop so the popup does not stay attached to a window that is no longer
        // visible.
        if (noticeBound != null) noticeBound.dismiss();
    }
}
