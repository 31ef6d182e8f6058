/*
 * Profile screen: it loads the current user through the presenter, shows the name, department and
 * head image, and saves an edited name back. Tapping the head image opens the system picker, and
 * the picked image's address goes to the presenter for upload. showHeadImg then records the new
 * address on the held UserInfo, so a later save carries it. mUserInfo stays null until
 * showUserInfo runs, and saving does nothing before then.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.me.presenter.MeDetailInfoPresenter;
import com.galmetra.android.defaults.me.view.MeDetailInfoView;

/**
 * 个人档案：头像、姓名、部门；可修改姓名，点头像从相册选择新头像
 */
public class MeDetailInfoActivity extends BaseMVPActivity<MeDetailInfoPresenter> implements MeDetailInfoView {
    /**
     * User object returned by the presenter. It is edited in place and sent back on save.
     */
    private UserInfo mUserInfo;
    private ImageView mHeadImg;
    private EditText mUserNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_detail_info_activity);
        mHeadImg = (ImageView) findViewById(R.id.me_detail_head_img);
        mUserNameEt = (EditText) findViewById(R.id.me_detail_user_name);
        mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 300 is checked again in onActivityResult, so the two values must
                // stay equal.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 300);
            }
        });
        findViewById(R.id.me_detail_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfo != null) {
                    // The name is trimmed before saving, and an empty field is sent as an empty
                    // name.
                    mUserInfo.setUserName(mUserNameEt.getText().toString().trim());
                    mPresenter.upLoadUserInfo(mUserInfo);
                }
            }
        });
        mPresenter.getUserInfo();
    }

    @Override
    protected MeDetailInfoPresenter initPresenter() {
        return new MeDetailInfoPresenter(this);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        mUserNameEt.setText(userInfo.getUserName());
        ((TextView) findViewById(R.id.me_detail_department)).setText(userInfo.getOrganizeName());
        showHeadImg(userInfo.getFaceUrl());
    }

    @Override
    public void showHeadImg(String headImgUrl) {
        // 上传后的新头像记在要保存的用户上，之后保存姓名不会带回旧头像
        if (mUserInfo != null) {
            mUserInfo.setFaceUrl(headImgUrl);
        }
        ImageLoader.setImageView(mHeadImg, headImgUrl, R.drawable.user_head_img_default_cover, this);
    }

    @Override
    public void upLoadUserInfoSuccess() {
        ActivityUtils.showShortToast(this, R.string.me_detail_save_success);
        // Sets RESULT_OK without finishing, so the caller sees the result only once the user
        // leaves this screen.
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, is ignored.
        if (requestCode == 300 && resultCode == RESULT_OK && data != null) {
            mPresenter.upLoadHeadImg(data.getData().toString());
        }
    }
}
