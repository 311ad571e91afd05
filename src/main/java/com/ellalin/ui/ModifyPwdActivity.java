/*
 * Change-password screen: a left_btn click runs checkInfo. If either password field is empty,
 * checkInfo shows a toast and stops. Otherwise it shows the inherited progress dialog and builds a
 * callback that toasts the server text on success and hides the progress in both cases. Both
 * passwords are hashed with MD5.md532 and put into a map under oldPwd and newPwd.
 */
package com.ellalin.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.MD5;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BasicActivity {
    private EditText old_pwd_info;
    private EditText new_pwd_info;
    private LinearLayout left_btn;
    /**
     * This field hides the protected httpProxy inherited from BasicActivity; checkInfo assigns a
     * fresh instance on each attempt.
     */
    private HttpProxy httpProxy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);

        old_pwd_info = (EditText) findViewById(R.id.old_pwd_info);
        new_pwd_info = (EditText) findViewById(R.id.new_pwd_info);
        left_btn =(LinearLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInfo();
            }
        });

    }

    private void checkInfo(){
        String oldPwd = old_pwd_info.getText().toString();
        // TextUtils.isEmpty only rejects empty text, so a field holding just spaces passes this
        // check.
        if(TextUtils.isEmpty(oldPwd)){
            ToastUtil.show("请填写旧密码");
            return;
        }
        String newPwd = new_pwd_info.getText().toString();
        if(TextUtils.isEmpty(newPwd)){
            ToastUtil.show("请填写新密码");
            return;
        }
        httpProxy = new HttpProxy();
        showProgress();
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String data) {
                ToastUtil.show(data);
                dismissProgress();
            }

            @Override
            public void failure(String why) {
                dismissProgress();
            }

        };
        Map<String,String> map = new HashMap<>();
        map.put("oldPwd", MD5.md532(oldPwd));
        map.put("newPwd",MD5.md532(newPwd));
    }

}
