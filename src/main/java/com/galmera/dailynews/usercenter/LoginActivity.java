/*
 * Runs a phone-number sign-in screen with SMS verification. The user requests a code, which
 * HttpProxy sends, then submits the phone number and code to log in. While each request is
 * pending, its button or link is replaced by a progress spinner, and the response callback
 * restores it. A successful code request starts a 60-second countdown that blocks resending. A
 * successful login stores the returned user data through LoginKeyUtil, sets a push alias,
 * registers and logs in to JMessage IM, and finishes with RESULT_OK.
 */
package com.galmera.dailynews.usercenter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText edit_phone, edit_pwd, edit_sms_code;
    private TextView send_sms;
    private TextView btn_login_txt;
    private ContentLoadingProgressBar progress_loading;
    private ContentLoadingProgressBar progress_loading_sms;
    private View btn_login;
    private CheckBox checkBox;
    private Button btn_get_sms_code;

    private HttpProxy httpProxy;
    /**
     * Created in onCreate and set to null in onDestroy. The SMS callback checks for null before
     * starting it, so a response arriving after destruction does nothing.
     */
    CountDownTimer smsCountDownTimer;
    private static final String TAG = "LoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.setColor(this, Color.WHITE);

        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        httpProxy = new HttpProxy();

        // Runs 60000 ms in total with a tick every 1000 ms, so the label counts down from about 60
        // seconds. CountDownTimer fires its first onTick right after start().
        smsCountDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {

                // The cast binds before the division, so with 59400 ms left this computes 59400 /
                // 1000 = 59 and shows 59 seconds.
                send_sms.setText("重新发送(" + (int) millisUntilFinished / 1000 + "s)");
                // Each tick installs a listener that does nothing, so taps on the link are ignored
                // until onFinish puts sendSms back.
                send_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }

            public void onFinish() {
                send_sms.setText("重新发送");
                // Re-arms resending only after the full countdown has run out.
                send_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSms();
                    }
                });

            }
        };


        // The timer reads send_sms only once it is started, and by then initView has assigned the
        // field.
        initView();
    }

    private void initView() {
        send_sms = (TextView) findViewById(R.id.send_sms);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_sms_code = (EditText) findViewById(R.id.edit_sms_code);
        btn_login_txt = (TextView) findViewById(R.id.btn_login_txt);
        btn_login = findViewById(R.id.btn_login);
        // The layout must give btn_login a GradientDrawable background; any other drawable makes
        // this cast throw ClassCastException. The fill takes the current theme colour.
        GradientDrawable gradientDrawable = (GradientDrawable) btn_login.getBackground();
        gradientDrawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        progress_loading = (ContentLoadingProgressBar) findViewById(R.id.progress_loading);
        progress_loading_sms = (ContentLoadingProgressBar) findViewById(R.id.progress_loading_sms);

        send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

    }

    /**
     * Validates before any request: a non-empty 11-character phone number and a non-empty
     * 4-character code. Each failure shows a toast and returns before the loading state changes.
     */
    private void login(){
        String smsCode = edit_sms_code.getText().toString();
        final String mobile = edit_phone.getText().toString();
        if(TextUtils.isEmpty(mobile)){
            ToastUtil.show("请输入电话号码");
            return;
        }
        if(mobile.length() != 11){
            ToastUtil.show("电话号码长度有误");
            return;
        }
        if(TextUtils.isEmpty(smsCode)){
            ToastUtil.show("请输入验证码");
            return;
        }
        if(smsCode.length() != 4){
            ToastUtil.show("验证码长度有误");
            return;
        }

        // Locks the button and shows the spinner. Every path through the callbacks below ends in
        // refreLoginLoading(false), including a JSON parse failure.
        refreLoginLoading(true);

        ResponsStringData loginCallback = new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    int status = obj.optInt("status");
                    if(status == 200){
                        JSONObject dataOj = obj.optJSONObject("data");
                        // A 200 response whose data is an empty object counts as a rejected login.
                        // This branch resets the loading state itself because it returns before
                        // the shared reset at the end.
                        if(dataOj != null && dataOj.toString().equalsIgnoreCase("{}")){
                            refreLoginLoading(false);
                            ToastUtil.show("账号或密码错误");
                            return;
                        }
                        if(dataOj != null){
                            // Must run first, because the alias and IM calls below read the user
                            // id, name and photo back through LoginKeyUtil.
                            LoginKeyUtil.saveUserSpInfo(dataOj, mobile);
                            // 极光推送设置别名
                            JPushInterface.setAlias(LoginActivity.this, 0, LoginKeyUtil.getBizUserId().replace("-", ""));
                            // 极光IM注册
                            RegisterOptionalUserInfo registerOptionalUserInfo = new RegisterOptionalUserInfo();
                            registerOptionalUserInfo.setNickname(LoginKeyUtil.getUserName());
                            Map<String, String> extras = new HashMap<String, String>();
                            extras.put("userid", LoginKeyUtil.getBizUserId());
                            extras.put("imgurl", LoginKeyUtil.getUserPhoto());
                            registerOptionalUserInfo.setExtras(extras);
                            // The dash-stripped business user id serves as both IM username and
                            // password; for example, an id "ab-12" becomes "ab12".
                            JMessageClient.register(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), registerOptionalUserInfo,
                                    new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            // IM login is attempted whatever the registration result
                                            JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {
                                                }
                                            });
                                        }
                                    });

                            // The activity finishes without waiting for the IM register or login
                            // result. A 200 response with no data object skips this block and only
                            // resets the loading state.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }else{
                        // A non-200 status shows the server's own message text.
                        ToastUtil.show(obj.optString("message"));
                    }
                }catch (JSONException e){}
                refreLoginLoading(false);
            }

            @Override
            public void failure(String data) {
                // The message is read only if the failure body parses as JSON; otherwise no toast
                // appears, but the loading state is still reset.
                try {
                    JSONObject object = new JSONObject(data);
                    Toast.makeText(getBaseContext(), object.optString("message"), Toast.LENGTH_LONG).show();
                }catch (JSONException e){}
                refreLoginLoading(false);
            }
        };

        httpProxy.login(mobile, smsCode, loginCallback);
    }

    /**
     * Applies the same phone-number checks as login, but does not need a code. It then swaps the
     * link for a spinner and requests a code, with the result handled by callBack.
     */
    private void sendSms(){
        String phoneNum = edit_phone.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtil.show("请输入电话号码");
            return;
        }
        if(phoneNum.length() != 11){
            ToastUtil.show("电话号码长度有误");
            return;
        }
        refreshSmsUi(true);
        httpProxy.sendSmsCode(phoneNum, 1, callBack);

    }

    /**
     * Toggles between the clickable button label and a spinner tinted white. INVISIBLE rather than
     * GONE keeps the views' space in the layout, so the button's size does not change.
     */
    private void refreLoginLoading(boolean trigger){
        if(trigger){
            btn_login.setClickable(false);
            btn_login_txt.setVisibility(View.INVISIBLE);
            progress_loading.setVisibility(View.VISIBLE);
            progress_loading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this,
                    R.color.white), PorterDuff.Mode.MULTIPLY);
        }else{
            btn_login.setClickable(true);
            btn_login_txt.setVisibility(View.VISIBLE);
            progress_loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared handler for every code request. Status 200 starts the countdown and moves focus to
     * the code field; any other status shows the server's message. The send link is restored on
     * every path.
     */
    private ResponsStringData callBack = new ResponsStringData() {
        @Override
        public void success(String data) {
            try {
                JSONObject object = new JSONObject(data);
                int status = object.optInt("status");
                if(status == 200){
                    // Can be null if the response arrives after onDestroy.
                    if(smsCountDownTimer != null){
                        smsCountDownTimer.start();
                    }
                    if(edit_sms_code != null){
                        edit_sms_code.requestFocus();
                    }
                }else{
                    ToastUtil.show(object.optString("message"));
                }
            }catch (JSONException e){}

            refreshSmsUi(false);
        }

        @Override
        public void failure(String data) {
            // Resets the link before parsing, so a body that is not JSON still brings the link
            // back.
            refreshSmsUi(false);
            try {
                JSONObject object = new JSONObject(data);
                Toast.makeText(getBaseContext(), object.optString("message"), Toast.LENGTH_LONG).show();
            }catch (JSONException e){}
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick and onFinish calls from touching this activity's views.
        smsCountDownTimer.cancel();
        smsCountDownTimer = null;
    }

    /**
     * Swaps the send link and its spinner in the same spot, using INVISIBLE so the layout does not
     * shift.
     */
    private void refreshSmsUi(boolean loading){
        if(loading){
            send_sms.setVisibility(View.INVISIBLE);
            progress_loading_sms.setVisibility(View.VISIBLE);
        }else{
            send_sms.setVisibility(View.VISIBLE);
            progress_loading_sms.setVisibility(View.INVISIBLE);
        }
    }
}
