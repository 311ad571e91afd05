/*
 * Screen that takes an invite code from a text field and submits it. Tapping the code row reads
 * the field, shows a toast if it is empty, and otherwise posts the code under the key "code"
 * through the inherited httpProxy. The activity closes only when the JSON reply's "status" value
 * equals "200". Any other status shows an error toast, and a request failure shows the error text
 * passed to failure.
 */
package com.galmera.dailynews.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeActivity extends BasicActivity{


    private RelativeLayout rl_code;
    private EditText et_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        setBackClick();
        rl_code = (RelativeLayout) findViewById(R.id.rl_code);
        et_code = (EditText) findViewById(R.id.et_code);
        rl_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inviteCode=et_code.getText().toString();
                if (StringUtils.isEmpty(inviteCode)){
                    ToastUtil.show("请输入邀请码");
                }else{
                    submitCode(inviteCode);
                }
            }
        });
    }

    /**
     *  提交邀请码
     */
    private void submitCode(final String inviteCode) {
        // Success and failure are invoked by httpProxy when the reply arrives, so all outcome
        // handling lives in this callback rather than after the submit call.
        ResponsStringData responsStringData=new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // If "status" is missing or the body is not JSON, the JSONException is caught
                    // below and only logged, so the screen stays open with no toast.
                    if (jsonObject.getString("status").equals("200")){
                        finish();
                    }else{
                        ToastUtil.show("邀请码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String error) {
                ToastUtil.show(error);
            }
        };

        HashMap<String,String> map=new HashMap<>();
        map.put("code",inviteCode);
        httpProxy.submitCode(map,responsStringData);
    }
}
