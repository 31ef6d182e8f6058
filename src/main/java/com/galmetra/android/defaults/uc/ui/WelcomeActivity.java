/*
 * Splash screen that performs the login passed on by LoginActivity or by an sso intent, through
 * WelcomePresenter. Before any loading it checks for a su binary and for a package whose signature
 * checks fail. Either finding turns off auto login and opens LoginActivity with a toast. As a
 * WelcomeView it receives the presenter's outcome and moves on to the ad page, the index page or
 * back to LoginActivity, forwarding the message extras.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.util.ApkIntegrityCheckTool;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.TSTCheckZipSignByPassBug;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.defaults.wxapi.util.MD5;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;

public class WelcomeActivity extends BaseAppCompatActivity implements WelcomeView{

    private WelcomePresenter mWelcomePresenter;

    private String navigateType;
    private String navigateValue;
    private String tokenFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_welcome_activity);
        // The presenter must exist before either branch, because initData and onDestroy both use
        // it.
        initComponents();

        // Either check skips initData, so no login request is sent.
        if(isRoot()) {
            LoginLocalDataSource.updateAutoLoginSp(false);
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            ActivityUtils.showLongToast(this, "root模式下禁止登录应用");
        }else if(isResign()){
            LoginLocalDataSource.updateAutoLoginSp(false);
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            ActivityUtils.showLongToast(this, "您使用的是非官方版本，请重新下载");
        }else{
            initData();
        }

    }

    public boolean isRoot() {
        try{
            // Rooting is judged only by whether su exists at these two paths; an exception while
            // checking counts as not rooted.
            if(!new File("/system/bin/su").exists() && !new File("/system/xbin/su").exists()){
                return false;
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }

    public boolean isResign(){

        String apkSign = ApkIntegrityCheckTool.getApkSignatures(this);
        LogUtil.debug("apkSign",apkSign);
        LogUtil.debug("apkSignMD5",MD5.MD5Encode(apkSign));
        // The MD5 of the signing signature must match the digest stored in string resources; a
        // mismatch counts as resigned.
        boolean result = !getResources().getString(R.string.gmcc_app_secret).equals(MD5.MD5Encode(apkSign));
        //漏洞检测
        TSTCheckZipSignByPassBug tstBug = new TSTCheckZipSignByPassBug(getPackageResourcePath());
        LogUtil.debug("apkSignPassBug","" + result);
        // The two checks on the installed package file are ORed in, so any one of the three
        // results blocks login.
        result = result ||
                tstBug.getShortOverflowResult() ||
                tstBug.getZipDuplicateEntryResult();

        return result;

    }

    private void initComponents() {
        mWelcomePresenter = new WelcomePresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // An sso intent logs in with a sign and a timestamp, and a missing timestamp reads as 0.
        // The message extras are not read on this path, so they stay null.
        if("sso".equals(intent.getAction())){
            String corpCode = intent.getStringExtra("corpCode");
            String loginName = intent.getStringExtra("loginName");
            String sign = intent.getStringExtra("sign");
            long timestamp = intent.getLongExtra("timestamp",0);
            mWelcomePresenter.loadSsoData(corpCode,loginName,sign,timestamp);
        }else{
            String corpCode = intent.getStringExtra(LoginActivity.CORPCODE);
            String loginName = intent.getStringExtra(LoginActivity.LOGINNAME);
            String passWord = intent.getStringExtra(LoginActivity.PASSWORD);
            navigateType = intent.getStringExtra("messageType");
            navigateValue = intent.getStringExtra("messageValue");
            // The credentials come from LoginActivity's extras, and the presenter passes them on
            // to the model.
            mWelcomePresenter.loadData(corpCode,loginName,passWord);
        }
    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    public void navigationToNextPage() {
        // The static ad image URL on WelcomeModel picks the next page: a non-blank URL goes to
        // AdActivity and a blank one to IndexActivity. Both receive the message extras.
        String adImgUrl = WelcomeModel.AD_IMG_URL;
        if(!StringUtils.isBlank(adImgUrl)){
            Intent intent = new Intent();
            intent.setClass(this, AdActivity.class);
            intent.putExtra("messageType",navigateType);
            intent.putExtra("messageValue",navigateValue);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent();
            intent.setClass(this, IndexActivity.class);
            intent.putExtra("messageType",navigateType);
            intent.putExtra("messageValue",navigateValue);
            startActivity(intent);
            finish();
       }
        // The stored access id is removed after the next page has been started.
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
    }

    @Override
    public void navigationToLoginActivity(AppErrorInfo appErrorInfo) {
        // Loading is stopped first so no further model callbacks arrive while this activity
        // finishes.
        mWelcomePresenter.stopGetData();
        Intent intent = new Intent();
        intent.setClass(this,LoginActivity.class);
        intent.putExtra(LoginActivity.LOGINFAILURE,appErrorInfo);
        // Error data, when present, is passed on as the validation code that LoginActivity draws
        // as an image; appErrorInfo itself must be non-null here.
        if(StringUtils.isNotEmpty(appErrorInfo.getData())){
            intent.putExtra(LoginActivity.VALIDATE_CODE_KEY,appErrorInfo.getData());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Failures of optional data only show a toast, and the screen does not navigate.
        ActivityUtils.showShortToast(MainApplication.getInstance(),appErrorInfo.getCause());
    }

    @Override
    protected void onDestroy() {
        // Detaching clears the view and closes the model, so loadNecessaryDataSuccess ignores any
        // later result.
        mWelcomePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event){
        boolean isExit = true;
        // Back always opens the exit dialog and consumes the event instead of leaving the splash
        // screen.
        if(keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            AppExitDialogUtil.showExitDialog(this);
            isExit = true;
        }else {
            isExit = super.onKeyDown(keycode,event);
        }
        return isExit;
    }

}
