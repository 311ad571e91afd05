/*
 * Shows the app version and a remark text fetched from the server. onCreate fills the version
 * label from the installed version name and then calls getAppRemark. That method requests the ad
 * data, caches each list found under keys 1 to 7 in the shared ADsUtils.maps, and shows the
 * remarks of the first entry under key 7.
 */
package com.galmera.dailynews.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.AdsBean;
import com.galmera.dailynews.util.ADsUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceActivity extends BasicActivity {
    TextView tv_remark;
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_introduce );
        tv_remark = (TextView) findViewById( R.id.tv_remark );
        versionView = (TextView) findViewById( R.id.versionView );
        findViewById( R.id.back_can ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        // The version is prefixed with V, so a version name of 1.2 is shown as V1.2.
        refreshVersionUI( VersionUtil.getLocalVersionName( this ) );
        getAppRemark();
    }

    private void refreshVersionUI(String LocalVersion) {
        String version = "V" + LocalVersion;
        versionView.setText( version );
    }

    public void getAppRemark() {
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject( response );
                    JSONObject data = jsonObject.optJSONObject( "data" );
                    if (data != null) {
                        // Keys are the strings "1" to "7". A missing key is skipped and leaves any
                        // earlier cached list under that key in place.
                        for (int i = 1; i < 8; i++) {
                            JSONArray jsonArray = data.optJSONArray( i + "" );
                            if (jsonArray != null) {
                                Gson gson = new Gson();
                                ArrayList<AdsBean> adsBeans = gson.fromJson( jsonArray.toString(), new TypeToken<ArrayList<AdsBean>>() {
                                }.getType() );
                                // This writes into a static map, so other screens reading
                                // ADsUtils.maps see these lists once this response is handled.
                                ADsUtils.maps.put( i + "", adsBeans );
                            }
                        }
                        // The remark is shown only when key 7 holds at least one entry and that
                        // entry has files; otherwise the text view keeps its layout default.
                        if (ADsUtils.maps.containsKey( "7" )) {
                            ArrayList<AdsBean> a = ADsUtils.maps.get( "7" );
                            if (a.size() > 0) {
                                if (a.get( 0 ).fileList.size() > 0) {
                                    tv_remark.setText( a.get( 0 ).getRemarks() );
                                    Log.e( "remark", a.get( 0 ).getRemarks() );
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String code) {

            }
        };
        httpProxy.getAPPADs( responsStringData );
    }
}
