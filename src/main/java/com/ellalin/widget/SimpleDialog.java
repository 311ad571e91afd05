/*
 * Builds a dialog without a window title whose content is a white vertical layout holding a padded
 * title text and, when one was set, the Builder's content view. The Builder keeps the last dialog
 * it made so that its dismiss can close it.
 */
package com.ellalin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog: a title above the content view the Builder was given.
 */
public class SimpleDialog extends Dialog {

    public SimpleDialog(Context context) {
        super(context);
        // Android requires the window title to be removed before content is set, and crateNoButton
        // only sets the content after construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        /**
         * The last dialog built by crateNoButton; dismiss acts on it and does nothing before the
         * first build.
         */
        private SimpleDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * The dialog with the title and the content view, without buttons.
         */
        public SimpleDialog crateNoButton(String title) {
            dialog = new SimpleDialog(context);
            // 16 dp converted to pixels for the title padding.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setPadding(pad, pad, pad, pad);
            layout.addView(titleView);
            if (contentView != null) {
                layout.addView(contentView);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
