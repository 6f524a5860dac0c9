/*
 * Shows the signed-in user's name, email and gender icon, plus a QR code holding a download-page
 * URL with the user id, and can save the QR area as an image. onCreate starts an asynchronous
 * member-list request to fill the profile fields, falling back to the stored account. It then
 * draws the QR bitmap at once. The save tap renders ll_qr into a bitmap and writes it to a temp
 * file in app storage. It then inserts that file into the media store under the name kept in
 * imgNameOri and broadcasts a scan request for it.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.request.RequestConfig;
import com.veldenia.imagicliving.utils.SPUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserQrCodeActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_drawer_icon)
    CircleImageView ivDrawerIcon;
    @BindView(R.id.tv_drawer_name)
    TextView tvDrawerName;
    @BindView(R.id.tv_drawer_email)
    TextView tvDrawerEmail;
    @BindView(R.id.ll_drawer_personalInfo)
    RelativeLayout llDrawerPersonalInfo;
    @BindView(R.id.iv_userQR_code)
    ImageView ivUserQRCode;
    @BindView(R.id.tv_userQR_save)
    TextView tvUserQRSave;
    @BindView(R.id.ll_ownerDetail_qr)
    LinearLayout ll_qr;
    /**
     * First member returned by the server; it stays null when the list is empty.
     */
    private ScaleMemberEntity userInfo;
    private Bitmap mBitmap;
    /**
     * Set by createOriImageFile and later used as the media-store title, so it is only meaningful
     * after that call.
     */
    public String imgNameOri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qr_code);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.MyQRCode));
        loadUserinfo();
        createQrCode();
    }

    private void createQrCode() {
        // With userId "u1" the content is host_gs + "friend/getDownloadPage?userid=u1", encoded as
        // a 400x400 bitmap with no centre logo.
        String qr = RequestConfig.host_gs + "friend/getDownloadPage?userid=" + IMagicApplication.instance.userId;
        mBitmap = CodeUtils.createImage(qr, 400, 400, null);
        ivUserQRCode.setImageBitmap(mBitmap);
    }

    private void loadUserinfo() {
        ApiGS.beforeSub(mContext, ApiGS.service().getScaleMemberList(IMagicApplication.instance.userId, "")).subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleMemberEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<ScaleMemberEntity>> o) {
                if (o.getData().size() > 0) {
                    userInfo = o.getData().get(0);
                    tvDrawerName.setText(userInfo.getName());
                    tvDrawerEmail.setText(userInfo.getUserid().replace("kk11", ""));
                    if (userInfo.getSex().equalsIgnoreCase("male") || userInfo.getSex().equalsIgnoreCase("男性")) {
                        ivDrawerIcon.setImageResource(R.drawable.male);
                    } else {
                        ivDrawerIcon.setImageResource(R.drawable.female);
                    }
                } else {
                    String account = (String) SPUtils.get(mContext, "account", "");
                    if (!TextUtils.isEmpty((String) SPUtils.get(mContext, "username" + account, ""))) {
                        tvDrawerName.setText((String) SPUtils.get(mContext, "username" + account, ""));
                    } else {
                        String userName = account;
                        if (userName.contains("@")) {
                            userName = userName.substring(0, userName.lastIndexOf("@"));
                        }
                        tvDrawerName.setText(userName);
                        SPUtils.putApply(mContext, "username" + account, userName);
                    }
                    tvDrawerEmail.setText(account);
                }
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * 创建保存图片的临时文件
     */
    public File createOriImageFile(String projectName) throws IOException {
        // The prefix is followed by a yyyyMMdd_HHmmss timestamp; createTempFile then adds random
        // digits and ".jpg" and creates the empty file.
        imgNameOri = projectName
            + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = new File("data/data/com.veldenia.imagicliving/imagicliving");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imgNameOri, ".jpg", storageDir);
        return image;
    }

    private File saveBitmap() {
        File imageTemplate = null;
        Log.e(TAG, "保存图片");
        try {
            imageTemplate = createOriImageFile("imagicLiving");
            // The empty file just created is deleted, and the FileOutputStream below recreates it
            // with the same path.
            if (imageTemplate.exists()) {
                imageTemplate.delete();
            }
            FileOutputStream out = new FileOutputStream(imageTemplate);
            Bitmap bitmap = createSketchBitmap();
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            showToast(getString(R.string.Success));
            Log.i(TAG, "已经保存");

            // Copies the written file into the shared image store using imgNameOri as its title. A
            // content URI from the package's ".provider" authority is then broadcast for media
            // scanning.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), imageTemplate.getPath(), imgNameOri, null);
            // 使用共享文件的形式通知媒体库扫描
            Uri contentUri = FileProvider.getUriForFile(mContext, getPackageName()
                + ".provider", imageTemplate);
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            return imageTemplate;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将二维码布局绘制成图片
     */
    private Bitmap createSketchBitmap() {
        // Uses the layout's current measured size, which is zero before the first layout pass.
        return createViewBitmap(ll_qr, ll_qr.getWidth(), ll_qr.getHeight());
    }

    public Bitmap createViewBitmap(View v, int w, int h) {
        Log.i(TAG, "宽=" + w + " 高=" + h);
        Bitmap bmp = null;

        // A zero or negative size returns null instead of letting createBitmap throw. RGB_565 has
        // no alpha channel, so any area the view leaves transparent stays black.
        if (w > 0 && h > 0) {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmp);
            v.draw(c);
        }

        return bmp;
    }

    @OnClick({R.id.iv_header_back, R.id.tv_userQR_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_userQR_save:
                // The save runs on the UI thread during the click, including the file write and
                // media insert.
                saveBitmap();
                break;
        }
    }
}
