/*
 * Shows one live column as a player, either video or a radio-style background image, with a
 * scrolling comment overlay, an eleven-day program schedule and a chat tab fed by a JMessage chat
 * room. onViewCreated builds the date list centred on today and wires the adapters and the danmaku
 * view. It then sends three requests through HttpProxy: the chosen day's schedule, the stream URL
 * with the chat room ID, and the popularity count. The roomID field set by the second request is
 * used when entering, leaving and sending to the room. Chat-room events, danmu-listener messages
 * and the user's own successful sends all append to one shared comments list.
 */
package com.galmera.dailynews.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.popmenu.utils.DensityUtils;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CommentListAdapter;
import com.galmera.dailynews.adapter.DateListAdapter;
import com.galmera.dailynews.adapter.HourListAdapter;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.live.entity.LiveVideoProgramBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.LivingDateEntity;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.view.MarqueeTextView;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.youth.banner.Banner;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment acts as a MessageInterface, so once setUserVisibleHint registers it with
 * ListenerManager, danmu messages arrive in onReceive. It also serves as the refresh listener for
 * all three pull-to-refresh lists and as the click listener for the tabs and the comment bar.
 */
public class VideoProgramFragment extends BizListFragment implements  PullToRefreshBase.OnRefreshListener2<RecyclerView>,View.OnClickListener, MessageInterface {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String TAG = "VideoProgramFragment";
    uiStandardGSYVideoPlayer video_player;
    /**
     * Chooses the mode. "9" hides the background image and hosts the danmaku view on the video
     * player. "10" shows a fixed image and hosts it in ll_diantai. In programmeCommentsAdd, "10"
     * also selects comment type 1. When empty, loadLiveProgram and loadLiveURL return without
     * sending a request.
     */
    private String mannerId;
    private String columId;
    private String tabId;
    /**
     * Compared with "1" in loadLiveURL; only then does playback start as soon as the stream URL
     * arrives.
     */
    private String index;
    TextView text_program_frag;
    TextView text_hudong_frag;
    TextView text_huodong_frag;
    View line_program;
    View line_hudong;
    View line_huodong;
    TextView txt_renqi;
    //下部弹框添加评论
    LinearLayout layout_comment;
    boolean showDanmaku;
    DanmakuView danmakuView;
    DanmakuContext danmakuContext;
    RelativeLayout rl_program;
    RelativeLayout rl_program_comment;
    PullToRefreshRecyclerView recycle_program_comment;
    private PullToRefreshRecyclerView recyclerView_program_date;
    private PullToRefreshRecyclerView recyclerView_program_hour;
    private RelativeLayout rl_no_content;
    private RelativeLayout rl_no_content_hudong;
    //底部弹框相关
    private BottomDialog bottomDialog;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private View bottom_bar_editable_ex;
    private CommentListAdapter commentListAdapter;
    RelativeLayout ll_diantai;
    ImageView image_bg_play;
    private MarqueeTextView marquee;
    Banner banner;
    private ArrayList<Colum> colums;

    private String mParam1;

    private VideoProgramFragment.OnFragmentInteractionListener mListener;

    private DateListAdapter dateAdapter;
    private HourListAdapter hourAdapter;
    private HttpProxy httpProxy;

    /**
     *
     * @return A new instance of fragment VideoProgramFragment.
     */
    public static VideoProgramFragment newInstance(String param1, String param2,String param3,String param4,String param5) {
        // The five strings are stored under param1 to param5. onCreate reads them back into
        // mParam1, columId, tabId, mannerId and index, in that order, so the argument order here
        // must match those assignments.
        VideoProgramFragment fragment = new VideoProgramFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all five fields stay null, so mannerId is empty and the schedule and
        // stream requests are skipped in onViewCreated.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            columId = getArguments().getString(ARG_PARAM2);
            tabId = getArguments().getString(ARG_PARAM3);
            mannerId =getArguments().getString(ARG_PARAM4);
            index =getArguments().getString(ARG_PARAM5);
        }
        httpProxy = new HttpProxy();
        // Lets JMessage deliver ChatRoomMessageEvent to onEventMainThread. onDestroy makes the
        // matching unregister call, so the two must stay paired.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.item_main_home_videoplayer, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        marquee = view.findViewById(R.id.marquee);
        image_bg_play = view.findViewById(R.id.image_bg_play);
        ll_diantai = view.findViewById(R.id.ll_diantai);
        banner = view.findViewById(R.id.banner);
        video_player = view.findViewById(R.id.video_player);
        view.findViewById(R.id.back).setVisibility(View.GONE);
        video_player.setIsTouchWiget(false);
        video_player.setShowFullAnimation(true);
        video_player.setAutoFullWithSize(true);
        // The danmaku view is created here but gets a parent only in the delayed runnables at the
        // end of onViewCreated, or in onConfigurationChanged.
        danmakuView = new DanmakuView(getContext());
        // Replaces the player's default fullscreen action with a direct call to
        // startWindowFullscreen on the hosting activity.
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                video_player.startWindowFullscreen(VideoProgramFragment.this.getActivity(), false, true);
            }
        });
        video_player.hideProgress();

        // Any mannerId other than "9" or "10" leaves the image as the layout defines it and never
        // attaches the danmaku view.
        if("9".equals(mannerId)){//直播作业
            image_bg_play.setVisibility(View.GONE);
        }else if("10".equals(mannerId)){//直播电台
            Glide.with(image_bg_play.getContext()).load(R.mipmap.timg).into(image_bg_play);
            image_bg_play.setVisibility(View.VISIBLE);
        }

        text_program_frag = view.findViewById(R.id.text_program_frag);
        text_hudong_frag = view.findViewById(R.id.text_hudong_frag);
        text_huodong_frag = view.findViewById(R.id.text_huodong_frag);
        line_program = view.findViewById(R.id.line_program);
        line_hudong = view.findViewById(R.id.line_hudong);
        line_huodong = view.findViewById(R.id.line_huodong);
        // Must run after the tab text and underline views are looked up, because updateTheme
        // colours all of them immediately.
        updateTheme();
        txt_renqi = view.findViewById(R.id.txt_renqi);
        layout_comment = view.findViewById(R.id.layout_comment);
        // Builds the bottom dialog before the comment bar gets its click listener, so
        // showBottomDialog always finds bottomDialog and the edit text already set.
        initDialog();
        layout_comment.setOnClickListener(this);
        rl_program = view.findViewById(R.id.rl_program);
        rl_program_comment = view.findViewById(R.id.rl_program_comment);
        rl_no_content_hudong = view.findViewById(R.id.rl_no_content_hudong);
        recycle_program_comment = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_program_comment);
        recycle_program_comment.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_program_comment.setScrollingWhileRefreshingEnabled(true);
        recycle_program_comment.setMode(PullToRefreshBase.Mode.DISABLED);
        recycle_program_comment.setOnRefreshListener(this);
        text_program_frag.setOnClickListener(this);
        text_hudong_frag.setOnClickListener(this);
        text_huodong_frag.setOnClickListener(this);

        // The adapters wrap the dates, hours and comments fields directly. Every later update
        // therefore changes those lists in place and then calls notifyDataSetChanged; replacing a
        // list object would detach it from its adapter.
        dateAdapter = new DateListAdapter(dates);
        dateAdapter.setActivity(getActivity());
        hourAdapter = new HourListAdapter(hours);
        hourAdapter.setActivity(getActivity());
        commentListAdapter = new CommentListAdapter(comments);
        recycle_program_comment.getRefreshableView().setAdapter(commentListAdapter);
        // Formatting today and parsing the result back drops the time of day, and the calendar
        // then moves back six days. For a day D it ends at D-6.
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String now=format.format(new Date());
        try{
            calendar.setTime(format.parse(now));
            calendar.add(Calendar.DAY_OF_MONTH,-6);
        }catch(ParseException e){
            e.printStackTrace();
        }
        int chose_index = 5;
        dates.clear();
        // Each pass adds one day before recording it. With the start at D-6, the eleven entries
        // run from D-5 to D+5, and index 5 (chose_index) is today, so the list opens with today
        // marked as chosen.
        for(int i=0;i<11;i++){
            LivingDateEntity livingDateEntity = new LivingDateEntity();
            if(i == chose_index){
                livingDateEntity.setChose(true);
                chosePosition = i;//用来记录点击哪一个
            }
            calendar.add(Calendar.DATE,1); //把日期往后增加一天,整数  往后推,负数往前移动
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one indexes
            // weekDays, whose entry 0 is Sunday; for example, Wednesday is 4 and maps to
            // weekDays[3].
            int value = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            livingDateEntity.setWeekday(weekDays[value]);
            livingDateEntity.setDate(format.format(calendar.getTime()));//这个时间就是日期往后推一天的结果
            dates.add(livingDateEntity);
        }
        recyclerView_program_date = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_program_date);
        recyclerView_program_hour = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_program_hour);
        rl_no_content = view.findViewById(R.id.rl_no_content);

        recyclerView_program_date.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_program_date.getRefreshableView().setAdapter(dateAdapter);
        recyclerView_program_date.setScrollingWhileRefreshingEnabled(true);
        recyclerView_program_date.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView_program_date.setOnRefreshListener(this);
        recyclerView_program_hour.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_program_hour.getRefreshableView().setAdapter(hourAdapter);
        recyclerView_program_hour.setScrollingWhileRefreshingEnabled(true);
        recyclerView_program_hour.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView_program_hour.setOnRefreshListener(this);

        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the already chosen date does nothing. Otherwise the chose flag moves
                // from the old entry to the new one, and that date's schedule is requested again.
                if(chosePosition != position){
                    ((LivingDateEntity) dates.get(chosePosition)).setChose(false);
                    ((LivingDateEntity) dates.get(position)).setChose(true);
                    dateAdapter.notifyDataSetChanged();
                    chosePosition = position;//记录点击的index
                    loadLiveProgram((LivingDateEntity) dates.get(chosePosition));
                }
            }
        });

        //弹幕相关
        danmakuView.setVisibility(View.VISIBLE);
        danmakuView.enableDanmakuDrawingCache(true);
        // Only prepared does work: it sets showDanmaku and starts drawing once prepare, called
        // below, has finished with the empty parser.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                showDanmaku = true;
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        danmakuContext = DanmakuContext.create();
        danmakuView.prepare(parser, danmakuContext);

        // Three independent requests whose results arrive through callbacks in no fixed order. The
        // schedule uses the chosen date (today at this point), the stream request also sets roomID
        // and joins the chat room, and the popularity request fills txt_renqi.
        loadLiveProgram((LivingDateEntity) dates.get(chosePosition));
        loadLiveURL();
        loadRenqi();

        //延迟滚动到选中的日期
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothMoveToPosition(recyclerView_program_date.getRefreshableView(), chosePosition);
            }
        },500);

        if("9".equals(mannerId)){//直播作业
            // The 100 ms delay runs the add after the player or ll_diantai has been laid out. The
            // isAdd check stops a second add of the same view.
            video_player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdd) {
                        video_player.addView(danmakuView);
                        isAdd = true;
                    }
                }
            }, 100);
        }else if("10".equals(mannerId)){//电台
            ll_diantai.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdd) {
                        ll_diantai.addView(danmakuView);
                        isAdd = true;
                    }
                }
            }, 100);
        }
    }

    /**
     * Set to true once danmakuView has been added to a parent. It is shared by the delayed adds in
     * onViewCreated and onConfigurationChanged, so the view is attached at most once across both
     * paths.
     */
    boolean isAdd;

    private int mToPosition;
    private boolean mShouldScroll;
    // 实现置顶效果
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // Chooses one of three scroll strategies by comparing the target with the visible range.
        // For example, with items 2 to 6 visible and a target of 5, movePosition is 3, and the
        // list scrolls by that child's top offset so item 5 reaches the top.
        int firstItem = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // The target lies above the visible range, so smoothScrollToPosition brings it in at the
        // top edge.
        if (position < firstItem) {
            //第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the children currently attached to the
            // RecyclerView.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only "9" (video mode) tries to attach the danmaku view, and it attaches it to the
        // full-window player rather than the inline one, behind the same isAdd guard.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if("9".equals(mannerId)){
                video_player.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdd) {
                            video_player.getCurrentPlayer().getFullWindowPlayer().addView(danmakuView);
                            isAdd = true;
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Creates a right-to-left scrolling item stamped with the view's current time, so it shows at
     * once rather than being scheduled later. The text size is 30sp converted to pixels. islive
     * adds a green border; both callers in this class pass false.
     */
    private void addDanmaku(String words, boolean islive) {
        //从缓存中取出否则新建
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = words;
        danmaku.padding = 5;
        danmaku.textSize = DensityUtils.sp2px(30);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());
        if (islive) {
            danmaku.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Returns an empty collection, so the danmaku view starts with no preloaded items and only
     * shows what addDanmaku adds at runtime.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * Ordered Sunday first to match the DAY_OF_WEEK - 1 index used when building the date list.
     */
    String[] weekDays = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
    int chosePosition = 0;//当前日期选择器被选中的下标
    /**
     * dates holds the eleven LivingDateEntity items, hours holds the programs shown for the chosen
     * date, allHours holds the last schedule response, and comments is fed by chat events, danmu
     * messages and local sends.
     */
    List<HomeMultiItemEntity> dates = new ArrayList<>();
    List<HomeMultiItemEntity> hours = new ArrayList<>();
    List<HomeMultiItemEntity> allHours = new ArrayList<>();//初始加载的全部的节目单
    List<HomeMultiItemEntity> comments = new ArrayList<>();//话题列表数据集

    /**
     * Requests the schedule for the given date. On success it replaces allHours with the parsed
     * LiveVideoProgramBean list and refilters through dealDate. Any parse error is only printed,
     * so the previous list stays on screen.
     */
    private void loadLiveProgram(LivingDateEntity livingDateEntity) {//加载所选日期的节目单
        if(TextUtils.isEmpty(mannerId)){
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("comulnId", columId);
        hashMap.put("date", livingDateEntity.getDate());
        ResponsStringData listcb = new ResponsStringData() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An empty data array takes the same path: allHours is cleared and dealDate
                    // shows the empty-state view. With org.json, a missing "data" key
                    // throws and ends up in the catch below.
                    allHours.clear();
                    Gson gson = new Gson();
                    List<LiveVideoProgramBean> liveVideoProgramBeans = gson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<LiveVideoProgramBean>>() {}.getType());
                    allHours.addAll(liveVideoProgramBeans);
                    // Filters by the date chosen at the time the response arrives, not the date
                    // that was requested; if the user has tapped another day in between, that
                    // day's text is used.
                    dealDate(((LivingDateEntity) dates.get(chosePosition)).getDate());
                    hourAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String response) {
            }
        };
        httpProxy.getLivingProgramList(hashMap, listcb);
    }

    /**
     * Reads data.liveUrl and data.roomId from the response. A non-empty URL is set on the player,
     * and the chat room for the parsed ID is left and then entered. Both room callbacks ignore
     * their result codes.
     */
    private void loadLiveURL() {
        if (TextUtils.isEmpty(mannerId)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("comulnId", columId);
        ResponsStringData listcb = new ResponsStringData() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                    // getString throws when liveUrl is absent, which skips both the player setup
                    // and the room change below.
                    playUrl = jsonObject.getString("liveUrl");
                    if(!TextUtils.isEmpty(playUrl)){
                        video_player.setUp(playUrl, true, "");
                        if("1".equals(index)){
                            video_player.startPlayLogic();
                        }
                    }
                    //聊天室id
                    roomID = Long.parseLong(jsonObject.getString("roomId"));
                    ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                        }
                    });
                    ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                        @Override
                        public void gotResult(int i, String s, Conversation conversation) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String response) {
            }
        };
        httpProxy.getLivingProgramUrl_S(hashMap, listcb);
    }



    /**
     * Receives ChatRoomMessageEvent through the receiver registered in onCreate. Each text message
     * for the current room becomes a LiveVideoCommentBean, with the sender's nickname, formatted
     * send time, and the imgurl and userid extras, and is appended to comments. The list then
     * scrolls to its last item.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<cn.jpush.im.android.api.model.Message> msgs = event.getMessages();
        for (cn.jpush.im.android.api.model.Message msg : msgs) {
            // 判断是否为当前聊天室的消息
            if(msg.getTargetInfo() instanceof ChatRoomInfo
                    && ((ChatRoomInfo) msg.getTargetInfo()).getRoomID() != roomID){
                // 不是当前聊天室的消息，跳过处理
                continue;
            }
            if (!(msg.getContent() instanceof TextContent)) {
                continue;
            }
            LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
            liveVideoCommentBean.setTitle(msg.getFromUser().getNickname());
            liveVideoCommentBean.setCreateDate(DateUtil.getTimestampString(DateUtil.getDateTime(msg.getCreateTime())));
            liveVideoCommentBean.setHeadUrl(msg.getFromUser().getExtra("imgurl"));
            liveVideoCommentBean.setUserId(msg.getFromUser().getExtra("userid"));
            // Only text messages reach this point; other content types are skipped above.
            liveVideoCommentBean.setStartTimeStr(((TextContent)msg.getContent()).getText());
            liveVideoCommentBean.setFileType(1);
            comments.add(liveVideoCommentBean);
        }
        // Runs after the loop whether or not any message was appended, so the empty-state view is
        // hidden even when every message in the event was skipped.
        rl_no_content_hudong.setVisibility(View.GONE);
        commentListAdapter.notifyDataSetChanged();
        recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
    }

    Handler timehandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    String playUrl = null;
    /**
     * Holds the initial value until loadLiveURL parses a roomId. Room calls made before that
     * response arrives, such as in setUserVisibleHint, use this initial value.
     */
    private long roomID = 17549871L;

    /**
     * Sends the comment text with the logged-in user's ID and name; type is "1" when mannerId is
     * "10" and "2" otherwise. It is called from checkComment independently of whether the
     * chat-room send succeeds.
     */
    private void programmeCommentsAdd(String remark){
        HashMap<String, String> hashMap = new HashMap<>();
        if(mannerId.equals("10")){//电台
            hashMap.put("type","1");
        }else{//直播
            hashMap.put("type","2");
        }
        hashMap.put("remarks",remark);
        hashMap.put("userId",LoginKeyUtil.getUserID());
        hashMap.put("nickName",LoginKeyUtil.getUserName());
        ResponsStringData listcb = new ResponsStringData() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String response) {
            }
        };
        httpProxy.programmeCommentsAdd(hashMap, listcb);
    }

    /**
     * Sends columId under the tabId key and shows the integer data field as a popularity label. It
     * runs from onViewCreated and again on every onResume, so the count refreshes each time the
     * fragment resumes.
     */
    private void loadRenqi() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tabId", columId);
        ResponsStringData listcb = new ResponsStringData() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int data = jsonObject.getInt("data");
                    String renqi="人气"+data;
                    // Only counts strictly above 10000 switch to the 万 form, using floating-point
                    // division. For example, 12345 shows as 人气1.2345万, while 10000 stays 人气10000.
                    if(data>10000){
                        renqi="人气"+data/10000.0+"万";
                    }
                    txt_renqi.setText(renqi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String response) {
            }
        };
        httpProxy.getLivingProgramRenqi(hashMap, listcb);
    }

    /**
     * Rebuilds hours from allHours by keeping every bean whose date string contains selectData,
     * for example a date with a time part after the yyyy-MM-dd text. Beans with a null date are
     * dropped. The empty-state view is shown when nothing matches.
     */
    public void dealDate(String selectData){
        hours.clear();
        for (int i = 0; i < allHours.size(); i++) {
            if(((LiveVideoProgramBean) allHours.get(i)).getDate() != null
                    && ((LiveVideoProgramBean) allHours.get(i)).getDate().contains(selectData)){
                LiveVideoProgramBean liveVideoProgramBean = (LiveVideoProgramBean)allHours.get(i);
                hours.add(liveVideoProgramBean);
            }
        }
        if(hours.size()>0){
            rl_no_content.setVisibility(View.GONE);
        }else{
            rl_no_content.setVisibility(View.VISIBLE);
        }
        hourAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * All three lists use Mode.DISABLED, so these callbacks only end the refresh state at once and
     * load nothing.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        // The first two tabs swap the text colour, content panel and underline between schedule
        // and chat; the third tab only shows a toast and changes nothing else.
        switch (view.getId()) {
            case R.id.layout_comment:
                showBottomDialog("跟大家聊聊");
                break;
            case R.id.text_program_frag:
                text_program_frag.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));
                text_hudong_frag.setTextColor(getResources().getColor(R.color.textTitle));
                rl_program.setVisibility(View.VISIBLE);
                rl_program_comment.setVisibility(View.GONE);
                line_program.setVisibility(View.VISIBLE);
                line_hudong.setVisibility(View.GONE);
                line_huodong.setVisibility(View.GONE);
                break;
            case R.id.text_hudong_frag:
                // Jumps to the newest comment before the chat panel becomes visible. On an empty
                // list the target is -1.
                recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
                text_program_frag.setTextColor(getResources().getColor(R.color.textTitle));
                text_hudong_frag.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));
                rl_program.setVisibility(View.GONE);
                rl_program_comment.setVisibility(View.VISIBLE);
                line_program.setVisibility(View.GONE);
                line_hudong.setVisibility(View.VISIBLE);
                line_huodong.setVisibility(View.GONE);
                break;
            case R.id.text_huodong_frag:
                ToastUtil.show("敬请期待");
                break;
        }
    }

    /**
     * Applies the current theme colour from ColorUiUtil to the schedule tab text and all three
     * underlines, and the plain title colour to the chat tab. Only visibility changes afterwards
     * decide which underline shows.
     */
    public void updateTheme() {
        text_program_frag.setTextColor(getResources().getColor(ColorUiUtil.currThemeColor));
        text_hudong_frag.setTextColor(getResources().getColor(R.color.textTitle));
        line_program.setBackgroundColor(getResources().getColor(ColorUiUtil.currThemeColor));
        line_hudong.setBackgroundColor(getResources().getColor(ColorUiUtil.currThemeColor));
        line_huodong.setBackgroundColor(getResources().getColor(ColorUiUtil.currThemeColor));
    }

    @Override
    public void onReceive(String name, String text) {
        // name must be a JSON object with a nickName field. If it fails to parse, the
        // JSONException skips the whole message, so neither a danmaku item nor a list entry is
        // added.
        try {
            String userName = new JSONObject(name).getString("nickName");
            LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
            liveVideoCommentBean.setStartTimeStr(text);
            liveVideoCommentBean.setTitle(userName);
            // The overlay item is added only after the danmaku view has finished preparing; before
            // that the message reaches the list alone.
            if(danmakuView.isPrepared()){
                addDanmaku(liveVideoCommentBean.getStartTimeStr(), false);
            }
            // The cap applies only here. When the list already holds 101 items, one is removed and
            // one is added, so it stays at 101. onEventMainThread and jpushSend append without
            // this check.
            if(comments.size()>100){//超过100条时移除最早的一条
                comments.remove(0);
            }
            comments.add(liveVideoCommentBean);
            if(comments.size() > 0){
                rl_no_content_hudong.setVisibility(View.GONE);
            }else{
                rl_no_content_hudong.setVisibility(View.VISIBLE);
            }
            commentListAdapter.notifyDataSetChanged();
            recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog and its views once; later calls do nothing because bottomDialog is already
     * set. Dismissing the dialog in any way closes the keyboard for the edit text.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(getActivity(), true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkComment();
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    /**
     * Shows the dialog and, unless the hint is 添加评论, replaces the input hint with the given text
     * plus a space. The keyboard is requested 50 ms later, once the dialog is showing.
     */
    public void showBottomDialog(String hitText) {
        bottomDialog.show();
        if (!"添加评论".equals(hitText)) {
            bottom_bar_edit_text.setHint(hitText+" ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Checks run in order: logged in, then a user name set, then non-empty text. Each failure
     * shows a toast, possibly opens a screen, and returns with the dialog still open.
     */
    private void checkComment(){
        if (!LoginKeyUtil.isLogin()){
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(getActivity());
            return;
        }
        // A user name stored as the literal text "null" is treated the same as a missing one.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())){
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(getActivity());
            return;
        }

        if (bottom_bar_edit_text != null) {
            final String commentContent = bottom_bar_edit_text.getText().toString();
            if (TextUtils.isEmpty(commentContent)) {
                ToastUtil.show("评论点什么呢？");
                return;
            }
            // Without an existing conversation for roomID, the room is entered and the send
            // happens in its callback. In either case the server comment and dialog dismissal
            // below run at once, without waiting for the send result.
            Conversation conversation = JMessageClient.getChatRoomConversation(roomID);
            if(conversation == null){
                ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                    @Override
                    public void gotResult(int i, String s, Conversation conversation1) {
                        if (conversation1 != null) {
                            jpushSend(conversation1,commentContent);
                        }
                    }
                });
            }
            if(conversation != null){
                jpushSend(conversation,commentContent);
            }
            programmeCommentsAdd(commentContent);
            dismissBottomDialog();
        }
    }

    /**
     * Creates a text message on the given conversation and sends it through JMessageClient. The
     * completion callback decides whether the comment shows locally.
     */
    private void jpushSend(Conversation conversation,final String commentContent) {
        final cn.jpush.im.android.api.model.Message message = conversation.createSendTextMessage(commentContent);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // Result code 0 means success; any other code is shown in a toast next to the
                // failure text.
                if(i==0){
                    // The input is cleared and the local comment, built from the logged-in user's
                    // name, photo and ID, is appended only when the danmaku view is prepared.
                    // Otherwise a successful send changes nothing on screen.
                    if (danmakuView.isPrepared()) {
                        bottom_bar_edit_text.setText("");
                        addDanmaku(commentContent, false);
                        LiveVideoCommentBean liveVideoCommentBean = new LiveVideoCommentBean();
                        liveVideoCommentBean.setTitle(LoginKeyUtil.getBizUserName());
                        liveVideoCommentBean.setStartTimeStr(commentContent);
                        liveVideoCommentBean.setHeadUrl(LoginKeyUtil.getUserPhoto());
                        liveVideoCommentBean.setCreateDate(DateUtil.getMiddle());
                        liveVideoCommentBean.setUserId(LoginKeyUtil.getUserID());
                        liveVideoCommentBean.setFileType(1);
                        comments.add(liveVideoCommentBean);
                        rl_no_content_hudong.setVisibility(View.GONE);
                        commentListAdapter.notifyDataSetChanged();
                        recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
                    }
                }else{
                    ToastUtil.show(i+"消息发送失败");
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    /**
     * Closes the keyboard explicitly before dismissing; the dismiss listener set in initDialog
     * closes it again.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before onViewCreated, hence the null checks on video_player. Hiding pauses
        // the video, stops danmu messages and leaves the chat room. Showing resumes playback,
        // re-enters roomID and registers with ListenerManager again.
        if (!isVisibleToUser) {
            if (video_player != null) {
                video_player.onVideoPause();
            }
            ListenerManager.getInstance().unRegisterDanmuListener(this);
            ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
        } else {
            if (video_player != null) {
                video_player.onVideoResume();
                video_player.startPlayLogic();
            }
            ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                @Override
                public void gotResult(int i, String s, Conversation conversation) {
                }
            });
            ListenerManager.getInstance().registerDanmuListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding pauses the video; showing again does not resume it here.
        if(hidden){
            if(video_player != null){
                video_player.onVideoPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (video_player != null) {
            video_player.onVideoPause();
        }
        // Pausing the danmaku view is only done once it is prepared, and onResume resumes it only
        // when it was paused.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the fragment is visible to the user and MainActivity reports 1 from
        // getLastShowFragment; the cast requires MainActivity as the host.
        if (video_player != null && getUserVisibleHint()) {
            if(((MainActivity)getActivity()).getLastShowFragment() == 1){
                video_player.onVideoResume();
                video_player.startPlayLogic();
            }
        }
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
        // Refreshes the popularity count on every resume, including the first one right after
        // onViewCreated has already requested it.
        loadRenqi();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (video_player != null) {
            video_player.onVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        // Leaves the room, unregisters the JMessage receiver and the danmu listener, and releases
        // both views before super.onDestroy, which undoes the registrations made in onCreate and
        // setUserVisibleHint.
        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
            }
        });
        JMessageClient.unRegisterEventReceiver(this);
        ListenerManager.getInstance().unRegisterDanmuListener(this);
        if (danmakuView != null) {
            danmakuView.release();
        }
        if (video_player != null) {
            video_player.release();
        }
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
