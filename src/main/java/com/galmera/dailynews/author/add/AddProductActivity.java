/*
 * Reuses the PublishAskActivity form for a shop product. The title field becomes the name, the
 * content field the description, and the address field is made visible, limited to decimal numbers
 * and used for the price. fillParams renames and adds fields before sending, and send posts them
 * with the files to publishCountryProduct.
 */
package com.galmera.dailynews.author.add;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.publish.PublishAskActivity;

import java.io.File;
import java.util.HashMap;

/**
 * 发布商品 of a village shop (自治之星): name, price, description and pictures, sent through
 * publishCountryProduct.
 */
public class AddProductActivity extends PublishAskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text_title.setText("发布商品");
        acty_title.setHint("请输入商品名称");
        shared_info.setHint("请输入商品描述");
        acty_address.setHint("请输入商品价格");
        // Decimal number input allows prices such as 12.5.
        acty_address.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        acty_address.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean fillParams(HashMap<String, String> params) {
        String price = acty_address.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.show("请输入商品价格");
            return false;
        }
        // The title stays in params under both "title" and "name".
        params.put("name", params.get("title"));
        // The value is moved from "content" to "description", so the request has no "content" key.
        params.put("description", params.remove("content"));
        params.put("price", price);
        return true;
    }

    @Override
    protected void send(HashMap<String, String> params, HashMap<String, File> files, ResponsStringData callback) {
        httpProxy.publishCountryProduct(params, files, callback);
    }
}
