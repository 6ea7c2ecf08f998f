/*
 * Runs the user center screen. onCreateView finds the views, attaches listeners that call back
 * into this fragment's package-private methods, registers for EventBus and creates the profile
 * model with this fragment as its listener. A successful profile request arrives in onResult, and
 * bindProfile then fills the photo and name and switches between the logged-in and logged-out
 * layouts. Account, sync and nickname events come in through onEventMainThread and reload the
 * profile or the service phone. The avatar flow runs from the camera or gallery result, through a
 * square crop, to an upload whose callback onRefresh reloads the profile.
 */
package cn.dordefen.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.base.BaseFragment;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.EventMessage;
import cn.dordefen.common.ImageUploader;
import cn.dordefen.common.RefreshCallback;
import cn.dordefen.common.SyncManager;
import cn.dordefen.commonUI.RoundImageView;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.usercenter.address.YPAddressManagerActiviy;
import cn.dordefen.usercenter.coupon.YPCouponActivity;
import cn.dordefen.usercenter.login.YPLoginActivity;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UserCenterFragment extends BaseFragment implements RefreshCallback {
    private LinearLayout logoutLayout;
    private TextView loginButton;
    private RelativeLayout couponLayout;
    private RelativeLayout loginLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout headerLayout;
    private RoundImageView photoView;
    private TextView nameView;
    private TextView telView;
    private UserCenterModel model;
    /**
     * Request codes matched in onActivityResult; REQUEST_CROP is used only by startCrop inside
     * this class.
     */
    final static int REQUEST_CAMERA = 1;
    final static int REQUEST_GALLERY = 2;
    private final static int REQUEST_CROP = 3;
    /**
     * Stays null until loadServicePhone finds cached help data; callService shows nothing while it
     * is null.
     */
    String servicePhone = null;
    /**
     * The name is fixed when the fragment is constructed, so every camera shot in this fragment's
     * lifetime targets the same file on external storage.
     */
    File photoFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());

    public static UserCenterFragment newInstance(String param1, String param2) {
        UserCenterFragment fragment = new UserCenterFragment();
        // The returned fragment carries an empty arguments bundle; param1 and param2 are not
        // stored.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ypuser_center, container, false);
        loginLayout = (RelativeLayout)v.findViewById(R.id.user_center_login_rl);
        headerLayout = (RelativeLayout)v.findViewById(R.id.user_center_header_rl);
        logoutLayout = (LinearLayout)v.findViewById(R.id.user_center_logout);
        loginButton = (TextView)v.findViewById(R.id.user_center_login_btn);
        couponLayout = (RelativeLayout)v.findViewById(R.id.user_center_coupon_rl);
        addressLayout = (RelativeLayout)v.findViewById(R.id.user_center_address_rl);
        photoView = (RoundImageView)v.findViewById(R.id.user_center_user_photo);
        nameView = (TextView)v.findViewById(R.id.user_center_name);
        telView = (TextView)v.findViewById(R.id.user_center_tel);
        RelativeLayout suggestLayout = (RelativeLayout)v.findViewById(R.id.user_center_suggest);
        RelativeLayout aboutLayout = (RelativeLayout)v.findViewById(R.id.user_center_about);
        photoView.setOnClickListener(new AvatarClickListener(this));
        suggestLayout.setOnClickListener(new OpenSuggestListener(this));
        aboutLayout.setOnClickListener(new OpenAboutListener(this));
        telView.setOnClickListener(new CallClickListener(this));
        couponLayout.setOnClickListener(new CouponClickListener(this));
        addressLayout.setOnClickListener(new AddressClickListener(this));
        logoutLayout.setOnClickListener(new LogoutClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));

        // Unregistered in onDestroy, so a view made again for the same fragment finds it
        // registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The model must exist before refreshProfile, which calls model.send when
        // logged in.
        model = new UserCenterModel(getActivity());
        model.setListener(this);

        // When logged out, refreshProfile already calls updateLoginState, so that case toggles the
        // layouts twice; when logged in, the line below shows the current state until the response
        // arrives.
        refreshProfile();
        updateLoginState();
        // Reads the phone number now, in case help data was cached before this view was created.
        loadServicePhone();

        return v;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The de.greenrobot EventBus delivers to methods named onEventMainThread on the main thread,
     * so touching views here is allowed.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType().equals("ACCOUNT_UPDATE_NOTIFICATION")) {
            refreshProfile();
        } else if (event.getType().equals("SYNC_UPDATE_NOTIFICATION")) {
            loadServicePhone();
        } else if (event.getType().equals(EditProfileModel.DELEGATE_KEY)) {
            refreshProfile();
        }
    }



    public void loadServicePhone() {
        // The cached help data is stored under the key "help_info", and the phone number under
        // "service_tpl".
        HashMap map = SyncManager.getInstance().getCachedData("help_info");
        // A missing cache keeps any earlier servicePhone value.
        if (map!=null) {
            servicePhone = (String)map.get("service_tpl");
        }
    }

    void updateLoginState() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // INVISIBLE rather than GONE keeps the hidden layout's space, so the screen does not
            // shift when the state changes.
            loginLayout.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
            logoutLayout.setVisibility(View.INVISIBLE);
        }
    }

    void openAbout() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YPAboutActivity.class);
        startActivity(intent);
    }


    void openSuggest() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YPSuggestActivity.class);
        startActivity(intent);
    }

    void callService() {
        if (servicePhone!=null) {
            // The dialog title shows the number, and its confirm button dials through
            // CallDialogListener.
            new AlertDialog.Builder(getActivity())
                    .setTitle("是否拨打电话 " + servicePhone)
                    .setPositiveButton("确定", new CallDialogListener(this))
                    .setNegativeButton("取消", new CancelDialogListener(this))
                    .show();
        }
    }

    void openLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YPLoginActivity.class);
        startActivity(intent);
    }

    void logout() {
        // Only the stored account is cleared; these views change when refreshProfile or
        // updateLoginState next runs.
        AccountManager.getInstance().clearAccount();
    }

    void openAddress() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YPAddressManagerActiviy.class);
        startActivity(intent);
    }

    void openCoupon() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YPCouponActivity.class);
        startActivity(intent);
    }

    void refreshProfile() {
        // When logged in, the views are filled later by onResult once the request answers; when
        // logged out, only the layout visibility changes and the old name and photo stay as they
        // were.
        if (AccountManager.getInstance().isLoggedIn()) {
            model.send();
        } else {
            updateLoginState();
        }
    }

    void bindProfile() {
        // Each field is applied only when its whole chain is non-null, so a missing photo or name
        // leaves the view's earlier content in place.
        if (model.userEntity!=null && model.userEntity.user !=null && model.userEntity.user.photo !=null) {
            photoView.setImageUrl(model.userEntity.user.photo);
        }

        if (model.userEntity!=null && model.userEntity.user !=null && model.userEntity.user.nick_name !=null) {
            nameView.setText(model.userEntity.user.nick_name);
        }
        updateLoginState();

        // The edit icon is looked up in the activity's view hierarchy, and a new listener is set
        // on every bind.
        ImageView edit = (ImageView) getActivity().findViewById(R.id.user_center_edit_name);
        edit.setOnClickListener(new EditNameClickListener(this));
    }

    @Override
    public void onResult(boolean success, YPBaseModel requestModel) {
        super.onResult(success, requestModel);
        // A failed request leaves the views as they were.
        if (success) {
            bindProfile();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    void showAvatarDialog() {
        // The positive button goes to the camera and the negative button to the gallery.
        new AlertDialog.Builder(getActivity())
                .setTitle("头像设置")
                .setPositiveButton("拍照", new CameraClickListener(this))
                .setNegativeButton("相册", new GalleryClickListener(this))
                .show();
    }

    /**
     * The camera branch crops photoFile once a photo was taken. The gallery and crop branches
     * need non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA: {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful shot is read back from photoFile and cropped to 200 by 200
                    // pixels.
                    startCrop(Uri.fromFile(photoFile), 200);
                }
                break;
            }
            case REQUEST_GALLERY: {
                if (data != null) {
                    // The URI of the picked image is cropped to the same 200 by 200 square.
                    startCrop(data.getData(), 200);
                }
                break;
            }
            case REQUEST_CROP: {
                if (data!=null) {
                    handleCropResult(data);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCrop(Uri photoUri, int size) {
        // With "return-data" set to true, the cropped bitmap comes back in the result extras under
        // "data", which handleCropResult reads; aspect 1:1 and output size by size make it square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The bitmap is uploaded to "c/s/uploadheadpic", and with this fragment as the
            // callback, onRefresh runs once the upload finishes.
            Bitmap photo = (Bitmap) extras.getParcelable("data");
            ImageUploader imageUploader = new ImageUploader();
            imageUploader.callback = this;
            imageUploader.upload(photo, "c/s/uploadheadpic");
        }
    }

    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern gives "IMG_" followed by the date as yyyyMMdd and the time as HHmmss; ".jpg"
        // is added after it.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".jpg";
    }

    @Override
    public void onRefresh(boolean bResult) {
        // Only a successful avatar upload reloads the profile.
        if (bResult) {
            refreshProfile();
        }
    }

    final void showEditNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater= LayoutInflater.from(getActivity());
        View view= inflater.inflate(R.layout.dialog_fillname, null);
        Button btnSave = (Button) view.findViewById(R.id.fillname_ok);
        EditText nameInput = (EditText) view.findViewById(R.id.fillname_name);
        builder.setView(view);
        // builder.show() returns the dialog, which SaveNameListener needs so it can close it; the
        // listener goes on the layout's own save button, not on a dialog button.
        AlertDialog alertDialog = builder.show();
        btnSave.setOnClickListener(new SaveNameListener(this, nameInput, alertDialog));
    }
}
