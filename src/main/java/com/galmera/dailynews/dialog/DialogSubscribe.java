/*
 * Bottom dialog that lists Colum entries in an editable DragGridView at least the screen height
 * minus 102 dp tall. The caller passes the list through setSubscribeListed, sets a
 * SubscribeOnclickListener and opens the dialog with showDialog. Tapping an entry passes the list
 * and position to the listener and then closes the dialog. A drag that moves an entry reports the
 * current list through closeBtnOnclick, and the close icon only dismisses.
 */
package com.galmera.dailynews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.DensityUtils;
import com.ellalin.widget.popmenu.utils.ScreenUtils;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.DragAdapter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.view.DragGridView;

import java.util.ArrayList;

public class DialogSubscribe extends Dialog implements View.OnClickListener, DragGridView.MoveEvent {

    DragGridView dragGridView;
    TextView tv_center;
    ImageView tv_close;
    LinearLayout ll_click_add_desc;
    // 顶部间距
    float marginTop = 102;
    // 当前选项
    int currPosition;

    public DialogSubscribe(Context context) {
        super(context);
        this.context = context;
    }

    Context context;

    public DialogSubscribe(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected DialogSubscribe(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_subscribe, null);
        dragGridView = (DragGridView) view.findViewById(R.id.dragGridView);
        tv_center = (TextView) view.findViewById(R.id.tv_center);
        tv_close = (ImageView) view.findViewById(R.id.tv_close);
        ll_click_add_desc = (LinearLayout) view.findViewById(R.id.ll_click_add_desc);
        tv_close.setOnClickListener(this);
        dragGridView.setMoveEvent(this);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Content spans the full screen width and sits at the bottom, and a tap outside closes the
        // dialog.
        view.setMinimumWidth(ScreenUtils.getScreenWidth(context));
        lp.gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);

        onWindowAttributesChanged(lp);

        setContentView(view);
        // For example a 1920 px screen at density 3 gives 1920 - 306 = 1614 px minimum height.
        view.setMinimumHeight(mWindow.getWindowManager().getDefaultDisplay().getHeight() - DensityUtils.dip2px(context, marginTop));

        // The adapter gets the list held at this moment; a later setSubscribeListed sets a new
        // adapter built on the new list.
        mDragAdapter = new DragAdapter(context, dataSourceList);
        mDragAdapter.setEdit(true);
        dragGridView.setEdit(true);
        dragGridView.setAdapter(mDragAdapter);

        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap neither reports the entry nor closes the dialog.
                if (mSubscribeOnclickListener != null) {
                    mSubscribeOnclickListener.itemNoEditOnclick(dataSourceList, position);
                    dismiss();
                }
            }
        });
    }

    public void setSubscribeListed(ArrayList<Colum> dataSource) {
        dataSourceList = dataSource;
        // Before onCreate the adapter is still null, so the list is only stored and onCreate
        // builds the adapter from it.
        if (mDragAdapter != null) {
            mDragAdapter = new DragAdapter(context, dataSourceList);
            mDragAdapter.setEdit(true);
            dragGridView.setAdapter(mDragAdapter);
        }
    }

    public void showDialog(int position) {
        currPosition = position;
        // An open dialog is not shown again, though currPosition is still updated.
        if (!isShowing()) {
            show();
            windowDeploy();
        }
    }

    /**
     * Runs after show, setting the bottom slide animation and bottom gravity on the shown window.
     */
    private void windowDeploy() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = window.getAttributes(); // 获取WindowManager.LayoutParams对象
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl); // 设置生效
    }

    // 我的栏目、
    private ArrayList<Colum> dataSourceList = new ArrayList<Colum>();
    DragAdapter mDragAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    SubscribeOnclickListener mSubscribeOnclickListener;

    public void setNSubscribeOnclickListener(SubscribeOnclickListener mSubscribeOnclickListener) {
        this.mSubscribeOnclickListener = mSubscribeOnclickListener;
    }

    public interface SubscribeOnclickListener {
        // 关闭按钮
        public void closeBtnOnclick(ArrayList<Colum> dataSource);

        // item点击
        public void itemNoEditOnclick(ArrayList<Colum> dataSource, int position);
    }

    @Override
    public void moveEvent(boolean isMoved) {
        // Only a move that actually happened is reported, and it is reported through
        // closeBtnOnclick with the reordered list.
        if (isMoved && mSubscribeOnclickListener != null) {
            mSubscribeOnclickListener.closeBtnOnclick(dataSourceList);
        }
    }

}
