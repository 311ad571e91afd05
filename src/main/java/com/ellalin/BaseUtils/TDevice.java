/*
 * Shows and hides the soft keyboard for a view through the input method service, and reads screen
 * density and width from the app's resources.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmera.dailynews.App;

public class TDevice {

    private static InputMethodManager imm() {
        return (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view needs focus for the input method to attach to it.
        view.requestFocus();
        imm().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Only the view's window token is used; a null view is ignored.
        imm().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(View view) {
        closeKeyboard(view);
    }

    public static float dp2px(float dp) {
        return dp * App.getInstance().getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
