/*
 * Drives LoginActivity under Robolectric through its own views. It covers field checks shown as
 * toasts, online login handing corp code, name and password to WelcomeActivity, offline login
 * checked against the kept UserInfo, the ipconfig name opening the server address screen, and the
 * password field's on-screen keyboard. Each test gets a fresh activity from setUp. The login
 * helper fills both fields and clicks the button, and results are read from ShadowToast,
 * ShadowDialog and the intents the activity started.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.testutil.TbcDialogs;
import com.galmetra.android.mc.character.DesEncrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views exist and
        // listeners are set before any test touches them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Both fields are set before each click, so every call replaces whatever the previous attempt
     * typed.
     */
    private void login(String userName, String password) {
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText(userName);
        ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).setText(password);
        activity.findViewById(R.id.login_login_btn).performClick();
    }

    /**
     * With no active network info the activity takes its no-network path; the shadow keeps this
     * setting for the rest of the test.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void emptyFieldToastsItsDescriptionAndOnlineLoginStartsWelcome() {
        login("zhangming", "");
        // An empty password ends the attempt at the toast, and no activity is started.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        login("zhangming", "Study2024");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        // The corp code is typed in no field, yet the intent carries it.
        assertEquals("gmcc", intent.getStringExtra(LoginActivity.CORPCODE));
        assertEquals("zhangming", intent.getStringExtra(LoginActivity.LOGINNAME));
        assertEquals("Study2024", intent.getStringExtra(LoginActivity.PASSWORD));
    }

    @Test
    public void offlineLoginChecksTheLastUser() {
        offline();
        login("zhangming", "Study2024");
        // With no kept user the offline attempt ends at this toast.
        assertEquals(activity.getString(R.string.login_first_and_have_no_network), ShadowToast.getTextOfLatestToast());

        // Keeps a last user whose password is DesEncrypt output; the next three attempts differ
        // from it in password, in name, and in nothing.
        MainApplication.setUserInfo(new UserInfo("u001", "张明", "zhangming",
                DesEncrypt.encrypt("Study2024", "tbc"), "gmcc", "", "培训中心"));
        login("zhangming", "other");
        assertEquals(activity.getString(R.string.login_pwd_not_same_as_last), ShadowToast.getTextOfLatestToast());
        login("lihua", "Study2024");
        assertEquals(activity.getString(R.string.login_no_network_and_userinfo_change), ShadowToast.getTextOfLatestToast());

        login("zhangming", "Study2024");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the attempt matching the kept user reaches the dialog, and clicking its continue
        // button starts DmMainActivity marked as an offline login.
        TbcDialogs.click(dialog, activity.getString(R.string.dm_action_continue));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DmMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("login_method_offline", intent.getStringExtra("login_method"));
    }

    @Test
    public void ipconfigOpensServerSettingWhoseAddressServiceManagerUses() {
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText("ipconfig");
        // Typing ipconfig in the name field is enough: no button is clicked, and the text change
        // alone starts the activity for a result.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppEnvListActivity.class.getName(), intent.getComponent().getClassName());

        // The settings screen is built from the very intent the login screen started.
        AppEnvListActivity env = Robolectric.buildActivity(AppEnvListActivity.class, intent).setup().get();
        ((EditText) env.findViewById(R.id.uc_env_address_edittext)).setText("http://127.0.0.1:9/");
        env.findViewById(R.id.uc_env_save_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(env).getResultCode());
        // The saved address is read back through ServiceManager, not from the settings screen.
        assertEquals("http://127.0.0.1:9/", ServiceManager.getServerAddress());
    }

    /** presses the key that shows this label, as a finger on the safe keyboard does */
    private static void press(KeyboardView keyboardView, String label) {
        // Matches a key by its label, or for the name shift by its first code being KEYCODE_SHIFT.
        // It then calls the view's action listener, reached through reflection, with the key's
        // codes. A label found on no key fails the test.
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            // && binds tighter than ||, so the shift test is its own alternative.
            if (label.equals(String.valueOf(key.label)) || label.equals("shift") && key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                KeyboardView.OnKeyboardActionListener listener =
                        ReflectionHelpers.callInstanceMethod(keyboardView, "getOnKeyboardActionListener");
                listener.onKey(key.codes[0], key.codes);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void passwordFieldOpensSafeKeyboardAndBackClosesIt() {
        View password = activity.findViewById(R.id.uc_login_password_edittext);
        ViewGroup place = (ViewGroup) activity.findViewById(R.id.keyboardViewPlace);
        // An ACTION_UP touch on the password field opens the keyboard, added as the single child
        // of keyboardViewPlace.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, place.getChildCount());

        // a password with capitals and digits is typed on the safe keyboard alone
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText("zhangming");
        KeyboardView keyboardView = (KeyboardView) place.findViewById(R.id.safeKeyboardLetter);
        // The Study2024 checked below shows that shift, S, shift yields one capital with the rest
        // lower case, and that the digits sit on this letter keyboard too.
        for (String key : new String[]{"shift", "S", "shift", "t", "u", "d", "y", "2", "0", "2", "4"}) {
            press(keyboardView, key);
        }
        activity.findViewById(R.id.login_login_btn).performClick();
        assertEquals("Study2024", shadowOf(activity).getNextStartedActivity().getStringExtra(LoginActivity.PASSWORD));
        // Back removes the keyboard from its place and shows no dialog instead.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, place.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
