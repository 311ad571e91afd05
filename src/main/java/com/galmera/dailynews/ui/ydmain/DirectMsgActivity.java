/*
 * Lists the user's one-to-one chats, each with the partner's name, avatar, last message text and
 * time, and opens a chat screen when a row is tapped. The list is rebuilt from the JMessage
 * conversations on every resume, sorted with SortConvList. The adapter was given msgs, so clearing
 * or filling it and then calling notifyDataSetChanged refreshes the rows. loadMsg instead fills
 * the same list from a server reply.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.message.DirectMessageBean;
import com.galmera.dailynews.message.MsgChatActivity;
import com.galmera.dailynews.message.SortConvList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectMsgActivity extends BasicActivity {
    private RecyclerView recycler_view;
    /**
     * Rows shown by the adapter; both loaders clear it and refill it in place.
     */
    private ArrayList<DirectMessageBean> msgs = new ArrayList<>();
    private DirectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_msg);
        setBackClick();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DirectAdapter(R.layout.item_direct_message, msgs, 0);
        recycler_view.setAdapter(adapter);

        // A tap requires a login; without one the user is sent to the user centre and no chat
        // opens. Otherwise the partner's name, id and photo from the tapped row go to the chat
        // screen as extras.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!LoginKeyUtil.isLogin()) {
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(DirectMsgActivity.this);
                    return;
                }
                Intent intent = new Intent(DirectMsgActivity.this, MsgChatActivity.class);
                intent.putExtra("friendName", msgs.get(position).getUserName());
                intent.putExtra("friendId", msgs.get(position).getUserId());
                intent.putExtra("friendPhoto", msgs.get(position).getUserPhoto());
                startActivity(intent);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate rebuilds the list each time the screen comes
        // back, for example after a chat.
        loadConver();

    }


    private void loadConver() {

        // Clearing first makes each load replace the rows. With no conversations the list ends
        // empty, and the adapter is still notified, so old rows disappear.
        msgs.clear();
        List<Conversation> conver = JMessageClient.getConversationList();
        if (conver != null && conver.size() > 0) {
            // The list returned by the client is sorted before filtering, so rows keep that order.
            Collections.sort(conver, new SortConvList());
            for (int i = 0;i< conver.size();i++) {
                // Only single chats become rows; other conversation types are skipped, as are
                // chats with no latest message.
                if(conver.get(i).getType() == ConversationType.single) {
                    Message lastMsg = conver.get(i).getLatestMessage();

                        if (lastMsg != null) {
                            // The target info of a single-chat message is cast to UserInfo. The
                            // avatar URL and user id are read from its extras under "imgurl" and
                            // "userid", and the name from its nickname.
                            UserInfo ui = (UserInfo) lastMsg.getTargetInfo();
                            DirectMessageBean bean = new DirectMessageBean();
                            bean.setUserPhoto(ui.getExtra("imgurl"));
                            // The message's creation time, in epoch milliseconds, is wrapped in a
                            // Date and formatted as text for the row.
                            bean.setCreateDate(DateUtil.date2yyyyMMddHHmmss(new Date(lastMsg.getCreateTime())));
                            // Only a text message's content is shown; other message types leave
                            // the preview empty.
                            String text = lastMsg.getContent() instanceof TextContent
                                    ? ((TextContent) lastMsg.getContent()).getText() : "";

                            bean.setRemarks(text);
                            bean.setUserName(ui.getNickname());
                            bean.setUserId(ui.getExtra("userid"));
                            msgs.add(bean);
                        }

                }
            }


        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the latest message of each chat for the logged-in user. On success it reads the
     * "data" array from the reply, maps it to beans with Gson and replaces the rows. If that array
     * is missing, the JSONException is printed and the rows stay as they were, because the clear
     * comes after parsing. A failure only toasts its message.
     */
    private void loadMsg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getUserID());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getJSONArray("data").toString();
                    ArrayList<DirectMessageBean> directs = new Gson().fromJson(data, new
                            TypeToken<ArrayList<DirectMessageBean>>() {
                            }.getType());
                    msgs.clear();
                    msgs.addAll(directs);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getfind_Users_LastestMsg(params, callback);


    }

    /**
     * Binds one bean per row. The avatar is loaded by Glide with the same image as placeholder and
     * on error, and the name, last message and time come straight from the bean. The tag passed in
     * is stored but not read by convert.
     */
    public class DirectAdapter extends BaseQuickAdapter<DirectMessageBean, BaseViewHolder> {

        int tag;

        public DirectAdapter(int layoutResId, @Nullable List<DirectMessageBean> data, int tag) {
            super(layoutResId, data);
            this.tag = tag;
        }


        @Override
        protected void convert(BaseViewHolder helper, DirectMessageBean item) {
            TextView txt_name = (TextView) helper.getView(R.id.txt_name);
            TextView txt_message = (TextView) helper.getView(R.id.txt_message);
            CircleImageView icon_head = (CircleImageView) helper.getView(R.id.icon_head);

            RequestOptions option = new RequestOptions().placeholder(R.mipmap.aag)//占位图
                    .error(R.mipmap.aag);


            Glide.with(icon_head.getContext())
                    .load(item.getUserPhoto())
                    .apply(option)
                    .into(icon_head);

            txt_name.setText(item.getUserName());
            txt_message.setText(item.getRemarks());
            TextView time = (TextView) helper.getView(R.id.txt_time);
            time.setText(item.getCreateDate());
        }
    }


}
