/*
 * Login screen that collects a login name and password, fills in the previous user's details, and
 * hands the credentials to WelcomeActivity when a network is available. Without a network it
 * compares the input with the cached current user and, after the user confirms, opens
 * DmMainActivity in offline mode. A validation code passed in the launching intent is drawn as an
 * image, and the verification field's text is copied into VALIDATE_CODE_VALUE on each attempt. The
 * password field uses a SafeKeyboard, and typing certain words into the user name field opens
 * configuration screens.
 */
package com.galmetra.android.defaults.uc.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.AsteriskPasswordTransformationMethod;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.defaults.uc.widget.SafeKeyboard;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class LoginActivity extends BaseAppCompatActivity{

    /**
     * Intent extra keys shared with WelcomeActivity, which reads the credentials and writes
     * LOGINFAILURE and VALIDATE_CODE_KEY when it sends the user back here.
     */
    public static final String CORPCODE = "corpCode";
    public static final String LOGINNAME = "loginName";
    public static final String PASSWORD = "passWord";
    public static final String LOGINFAILURE = "loginFailure";
    public static final String VALIDATE_CODE_KEY = "validateCodeKey";

    /**
     * Static, so the last entered verification code can be read outside this activity instance;
     * handleLogin overwrites it on every attempt and sets an empty string when the field is blank.
     */
    public static String VALIDATE_CODE_VALUE = "";

    private EditText corpCodeEt;
    private EditText userNameEt;
    private EditText passwordEt;
    private EditText verificationEt;

    private Button loginBtn;
    private RelativeLayout verificationRel;
    private ImageView verificationImg;

    private Context mContext;

    private VerificationUtil verificationUtil;
    private String validateCode;


    private SafeKeyboard safeKeyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays
        // while credentials are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.uc_login_activity);
        // initView must run first because initData shows or hides the verification views that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        mContext  = this;
        Intent intent = getIntent();
        // An error passed back from WelcomeActivity is shown as a toast. The navigation extras are
        // kept so they can be forwarded on the next login attempt.
        AppErrorInfo appErrorInfo = intent.getParcelableExtra(LOGINFAILURE);
        if(appErrorInfo != null){
            ActivityUtils.showShortToast(this,appErrorInfo.getCause());
        }
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        // Whether this code is present decides if the verification row is shown.
        validateCode = intent.getStringExtra(VALIDATE_CODE_KEY);
        randomVerificationImg();
    }

    private void initView() {
        corpCodeEt = (EditText) findViewById(R.id.uc_login_corpcode_edittext);
        userNameEt = (EditText) findViewById(R.id.uc_login_username_edittext);
        passwordEt = (EditText) findViewById(R.id.uc_login_password_edittext);
        verificationEt = (EditText) findViewById(R.id.uc_login_verification_edittext);
        verificationRel = (RelativeLayout) findViewById(R.id.login_verification_layout);
        verificationImg = (ImageView) findViewById(R.id.login_verification_img);
        // The Done action on the password keyboard submits just like the login button; returning
        // true consumes every editor action.
        passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(EditorInfo.IME_ACTION_DONE == actionId){
                    handleLogin();
                }
                return true;
            }
        });
        // Runs before switchEnv registers its watcher, so filling in the saved login name cannot
        // open the configuration screens.
        showLastLoginInfo();

        switchEnv();
        loginBtn = (Button) findViewById(R.id.login_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLogin();
            }
        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.keyboardViewPlace);
        View keyboardView = LayoutInflater.from(this).inflate(R.layout.layout_keyboard_containor, null);
        // The keyboard is bound to the password field and placed inside keyboardViewPlace; the
        // inflated view is used here only to look up the letter layout id.
        safeKeyboard = new SafeKeyboard(getApplicationContext(),linearLayout,passwordEt, R.layout.layout_keyboard_containor, keyboardView.findViewById(R.id.safeKeyboardLetter).getId());
        safeKeyboard.setDelDrawable(this.getResources().getDrawable(R.drawable.icon_del));
        safeKeyboard.setLowDrawable(this.getResources().getDrawable(R.drawable.icon_capital_default));
        safeKeyboard.setUpDrawable(this.getResources().getDrawable(R.drawable.icon_capital_selected));

        passwordEt.setTransformationMethod(new AsteriskPasswordTransformationMethod());
    }

    private void showLastLoginInfo(){
        // Does nothing when MainApplication holds no user.
        UserInfo userInfo = MainApplication.getUserInfo();
        if(userInfo != null){
            corpCodeEt.setText(userInfo.getCorpCode());
            userNameEt.setText(userInfo.getLoginName());
            if(StringUtils.isNotEmpty(userInfo.getPassword())){
                DesEncrypt.decrypt(userInfo.getPassword(), "tbc");
            }
        }
    }

    /**
     * 用户名输入特定字符时打开环境切换或调试配置页面
     */
    private void switchEnv(){
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs on every edit, so a page opens as soon as the whole field
                // equals one of these words, for example when the last letter of ipconfig is
                // typed. Both pages use request code 1234, which onActivityResult checks.
                if("ipconfig".equals(s.toString())){
                    Intent intent = new Intent(mContext,AppEnvListActivity.class);
                    startActivityForResult(intent,1234);
                }
                if("cloudDebug".equals(s.toString())){
                    Intent intent = new Intent(mContext,DebugConfigActivity.class);
                    startActivityForResult(intent,1234);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void handleLogin(){
        // Both fields must be non-blank, and isInfoNotEmpty has already shown a toast when this
        // check fails.
        if (isInfoNotEmpty(userNameEt, passwordEt )) {
            // The corp code is a fixed value here, and the corp code field is not read.
            String corpCode = "gmcc";
            String loginName = userNameEt.getText().toString();
            String passWord = passwordEt.getText().toString();
            if(StringUtils.isNotEmpty(verificationEt.getText().toString())){
                VALIDATE_CODE_VALUE = verificationEt.getText().toString();
            }else{
                VALIDATE_CODE_VALUE = "";
            }
            // With a network, the credentials and message extras go to WelcomeActivity, which
            // performs the login, and this screen finishes.
            if (NetUtils.isNetworkConnected(MainApplication.getInstance())) {
                Intent intent = new Intent();
                intent.putExtra(CORPCODE, corpCode);
                intent.putExtra(LOGINNAME, loginName);
                intent.putExtra(PASSWORD, passWord);
                intent.putExtra("messageType",navigateType);
                intent.putExtra("messageValue",navigateValue);
                intent.setClass(LoginActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Offline, the input can only be checked against the last user cached as JSON
                // under CURRENTUSER.
                String userInfoStr = TbcSharedpreferences.get("CURRENTUSER", "");
                if (StringUtils.isBlank(userInfoStr)) {
                    ActivityUtils.showShortToast(this, R.string.login_first_and_have_no_network);
                } else {
                    UserInfo logoutUser = new Gson().fromJson(userInfoStr, UserInfo.class);
                    String logoutCorpCode = logoutUser.getCorpCode();
                    String logoutLoginName = logoutUser.getLoginName();
                    String logoutPwd = DesEncrypt.decrypt(logoutUser.getPassword(), "tbc");
                    // Offline entry needs the same corp code and login name as the cached user,
                    // then the same password as its decrypted one. Each mismatch gets its own
                    // toast.
                    if(corpCode.equals(logoutCorpCode) && loginName.equals(logoutLoginName)){
                        if(!passWord.equals(logoutPwd)){
                            ActivityUtils.showShortToast(this, R.string.login_pwd_not_same_as_last);
                        }else{
                            TbcDialog tbcDialog = new TbcDialog.Builder()
                                    .context(LoginActivity.this)
                                    .setContent(R.string.login_offline_dialog_content)
                                    .setBtnList(new int[]{R.string.app_cancel, R.string.dm_action_continue})
                                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                                        @Override
                                        public void itemSelected(String str, int position, Dialog dialog) {
                                            // Position 1 is the continue button from setBtnList;
                                            // cancel at position 0 only closes the dialog.
                                            if (1 == position) {
                                                Intent intent = new Intent();
                                                intent.putExtra("login_method", "login_method_offline");
                                                intent.setClass(LoginActivity.this, DmMainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .setShadow(true)
                                    .build();
                            tbcDialog.show();
                        }
                    }else{
                        ActivityUtils.showShortToast(this, R.string.login_no_network_and_userinfo_change);
                    }
                }
            }
        }
    }

    /**
     * 判断文本框中是否为空
     */
    public boolean isInfoNotEmpty(EditText... e) {
        // Checks the fields in order and stops at the first blank one, showing its content
        // description as a toast. For example, with the user name blank, the password is never
        // checked and the user name field's description is shown.
        boolean b = true;
        for (int i = 0; i < e.length; i++) {
            if (StringUtils.isBlank(e[i].getText().toString())) {
                b = false;
                ActivityUtils.showShortToast(mContext, e[i].getContentDescription().toString());
                break;
            } else {
                b = true;
            }
        }
        return b;
    }

    private String navigateType;
    private String navigateValue;

    @Override
    protected void onResume() {
        super.onResume();
    }



    private void randomVerificationImg(){
        // The literal string null counts as a missing code, so the verification row stays hidden.
        if(StringUtils.isNotEmpty(validateCode) && !validateCode.equals("null")){
            verificationRel.setVisibility(View.VISIBLE);
            verificationUtil = VerificationUtil.getInstance();
            // The code from the intent is drawn into a bitmap by VerificationUtil.
            Bitmap bitmap = verificationUtil.createOpenBitmap(validateCode);
            verificationImg.setImageBitmap(bitmap);
            verificationRel.setVisibility(View.VISIBLE);
        }else{
            verificationRel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The last login details are reloaded only after a successful return from the
        // configuration pages started with request code 1234.
        if(RESULT_OK == resultCode) {
            if(1234 == requestCode){
                showLastLoginInfo();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event){
        boolean isExit = true;
        // Back first closes the secure keyboard if it is open and otherwise shows the exit dialog.
        // Both cases consume the event.
        if(keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(safeKeyboard.isShow()){
                safeKeyboard.hideKeyboard();
                isExit = false;
            }else{
                AppExitDialogUtil.showExitDialog(this);
                isExit = true;
            }
        }else {
            isExit = super.onKeyDown(keycode,event);
        }
        return isExit;
    }
}
