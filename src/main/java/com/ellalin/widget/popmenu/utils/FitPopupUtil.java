/*
 * Builds the whole popup once, in the constructor: a focusable window whose vertical layout holds
 * a grey hint title and one equal-weight text row per entry of the JSON's data array. A tap on a
 * row dismisses the popup and then passes that row's id to the listener, which may be set at any
 * time before the tap. showPopup sets the size on each call from the screen width and a dp height,
 * and the rows share that height.
 */
package com.ellalin.widget.popmenu.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "不感兴趣" popup of a feed row: lists the dislike reasons of the reply {"data":[{"id":..,"name":..}]}
 * under the row's button; a tapped reason is reported by its id and closes the popup.
 */
public class FitPopupUtil {

    public interface OnCommitClickListener {
        void onClick(int dislikeId);
    }

    private final Activity activity;
    private final PopupWindow popupWindow;
    private OnCommitClickListener listener;

    public FitPopupUtil(Activity activity, String dislikeJson) {
        this.activity = activity;
        int pad = dp(12);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = new TextView(activity);
        title.setText("可选理由，精准屏蔽");
        title.setTextColor(Color.GRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layout.addView(title);
        // Malformed JSON is logged and leaves data null, as does a missing data array, so the
        // popup then shows only the title.
        JSONArray data = null;
        try {
            data = new JSONObject(dislikeJson).optJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; data != null && i < data.length(); i++) {
            TextView reason = new TextView(activity);
            reason.setText(data.optJSONObject(i).optString("name"));
            reason.setTextColor(Color.BLACK);
            reason.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            reason.setGravity(Gravity.CENTER_VERTICAL);
            // Copied to a final local so the click listener captures this row's id; a missing id
            // reads as 0.
            final int dislikeId = data.optJSONObject(i).optInt("id");
            reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popupWindow field is read at click time, and by then the constructor has
                    // assigned it.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onClick(dislikeId);
                    }
                }
            });
            // Height 0 with weight 1 makes the rows split the space below the title equally.
            layout.addView(reason, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        popupWindow = new PopupWindow(layout);
        popupWindow.setFocusable(true);
        // Being focusable and outside-touchable, with a background set, lets a touch outside or
        // the back key close the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    public void setOnClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup under the anchor, nearly screen wide and height dp tall.
     */
    public void showPopup(View anchor, int height) {
        // Leaves a 16 dp margin on each side: on a 1080-pixel screen at density 3 the width is
        // 1080 - 96 = 984.
        popupWindow.setWidth(ScreenUtils.getScreenWidth(activity) - dp(32));
        popupWindow.setHeight(dp(height));
        popupWindow.showAsDropDown(anchor);
    }
}
