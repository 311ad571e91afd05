/*
 * Turns the ask form into an activity form. It retitles the screen, shows the address and date
 * fields, and wires the date field to a date picker. Its fillParams hook checks content, address
 * and date and adds the last two to the params. Its send hook posts through publishActy. The
 * parent's publish flow calls both hooks after its own login and title checks.
 */
package com.galmera.dailynews.publish;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 发活动: title, address, date, content and pictures, sent through publishActy.
 */
public class PublishActyActivity extends PublishAskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text_title.setText("发布活动");
        acty_title.setHint("请输入活动标题");
        shared_info.setHint("请输入活动内容");
        acty_address.setHint("请输入活动地址");
        acty_address.setVisibility(View.VISIBLE);
        acty_start_date.setVisibility(View.VISIBLE);
        acty_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The picker opens on today's date.
                new DatePickerDialog(PublishActyActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Calendar months are 0-based, hence month + 1; for example year y, month
                        // 2, day 5 becomes y-03-05.
                        acty_start_date.setText(String.format("%d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @Override
    protected boolean fillParams(HashMap<String, String> params) {
        String address = acty_address.getText().toString().trim();
        // The date field is a TextView filled only by the picker, so empty text means no date was
        // chosen.
        String date = acty_start_date.getText().toString();
        // Unlike the ask form, content is required here. The parent has already put the trimmed
        // description under "content".
        if (TextUtils.isEmpty(params.get("content"))) {
            ToastUtil.show("请输入活动内容");
            return false;
        }
        // Checks run content, then address, then date, so only the first missing field is toasted.
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show("请输入活动地址");
            return false;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtil.show("请选择活动日期");
            return false;
        }
        params.put("address", address);
        params.put("startDate", date);
        // The title was checked and added by the parent before this call.
        return true;
    }

    @Override
    protected void send(HashMap<String, String> params, HashMap<String, File> files, ResponsStringData callback) {
        httpProxy.publishActy(params, files, callback);
    }
}
