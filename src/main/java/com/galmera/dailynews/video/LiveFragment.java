/*
 * Shows a pull-to-refresh list for one live broadcast, in one of two modes chosen by the channel
 * id argument. "1" pages through picture-and-text live posts, and "2" loads a single page of up to
 * 200 comments. Both loaders fill the shared homeNews list behind the adapter and end each request
 * with onRefreshComplete. Registering with JMessageClient in onCreate routes chat-room messages to
 * onEventMainThread, which reloads page 1; onDestroy unregisters. addMsg inserts locally typed
 * comments at the top and posts them through CommonPresenter.
 */
package com.galmera.dailynews.video;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.VideoLiveAdapter;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.entity.LiveArticleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * {@link LiveFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LiveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiveFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
	/**
	 * Bundle keys for the four factory strings. onCreate reads them back under the same keys.
	 */
	private static final String ARG_PARAM1 = "param1"; //频道名称
	private static final String ARG_PARAM2 = "param2"; //频道id
	private static final String ARG_PARAM3 = "param3"; //直播id
	private static final String ARG_PARAM4 = "param4"; //imid
	
	/**
	 * The values travel in the arguments bundle, so they survive re-creation of the fragment.
	 * param2 must be non-null, because loadData, the refresh handlers and onEventMainThread call
	 * equals on it.
	 */
	public static LiveFragment newInstance(String param1, String param2, String param3, String param4) {
		LiveFragment fragment = new LiveFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1); //频道名称
		args.putString(ARG_PARAM2, param2); //频道id
		args.putString(ARG_PARAM3, param3); //直播id
		args.putString(ARG_PARAM4, param4); //IMID
		fragment.setArguments(args);
		return fragment;
	}
	private PullToRefreshRecyclerView recyclerView;
	private VideoLiveAdapter adapter;
	private List<HomeMultiItemEntity> homeNews;
	private String columId;
	private String newId;
	private String columName;
	private HttpProxy httpProxy;
	private OnFragmentInteractionListener mListener;
	private ImageView no_content;
	private CommonPresenter commonPresenter;
	private String imRoomid;
	/**
	 * pageCount is the last page of posts that loaded successfully, and pageTotal is the total
	 * reported by the server. Pull-up requests pageCount + 1 only while pageCount < pageTotal.
	 */
	private int pageCount =1;//分页参数
	private int pageTotal;//总页数
	private List<String> msgList = new ArrayList<>();
	int pageindex=1;
	
	public LiveFragment() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			columName = getArguments().getString(ARG_PARAM1);
			columId = getArguments().getString(ARG_PARAM2);
			newId = getArguments().getString(ARG_PARAM3);
			imRoomid = getArguments().getString(ARG_PARAM4);
		}
		httpProxy = new HttpProxy();
		homeNews = new ArrayList<>();
		commonPresenter = new CommonPresenter();
		// This registration routes ChatRoomMessageEvent to onEventMainThread. It is undone in
		// onDestroy.
		JMessageClient.registerEventReceiver(this);
		homeNews.clear();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_pic_live, container, false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		recyclerView = (PullToRefreshRecyclerView)view.findViewById(R.id.recycle_view);
		recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
		no_content =(ImageView) view.findViewById(R.id.no_content);
		// The adapter is built on homeNews. The loaders change that list and then call
		// notifyDataSetChanged.
		adapter = new VideoLiveAdapter(homeNews);
		adapter.setActivity(getActivity());
		recyclerView.getRefreshableView().setAdapter(adapter);
		recyclerView.setScrollingWhileRefreshingEnabled(true);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
		recyclerView.setOnRefreshListener(this);
		loadData(1);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				LiveArticleEntity.LiveArticle product = null;
				// Only post rows open the author page. Other row types, such as comment beans in
				// mode 2, return here.
				if (adapter.getItem(position) instanceof LiveArticleEntity.LiveArticle) {
					product = (LiveArticleEntity.LiveArticle) adapter.getItem(position);
				}else {
					return;
				}
				if (product == null) {
					return;
				}
				UiNavigateUtil.startAuthorActivity(getActivity(), product.getCreateById(), product.getUserName());
			}
		});
		
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The cast assumes every row is a LiveArticle, as in mode 1.
				LiveArticleEntity.LiveArticle liveArticle = (LiveArticleEntity.LiveArticle) adapter.getItem(position);
				switch (view.getId()) {
					case R.id.btn_follow://关注
						// In both branches, the follow flag is flipped at once for every row by
						// the same author, without waiting for the empty success callback.
						if (liveArticle.getFollowedByMe()==1) {//取消关注操作
							commonPresenter.unFollowMe(liveArticle.getCreateById(), liveArticle.getCreateById(), new HttpResponeInterface() {
								@Override
								public void success() {
									
								}
							});
							for (HomeMultiItemEntity homeMultiItemEntity : homeNews) {
								LiveArticleEntity.LiveArticle liveArticle2 = (LiveArticleEntity.LiveArticle) homeMultiItemEntity;
								if (liveArticle2.getCreateById().equals(liveArticle.getCreateById())) {
									liveArticle2.setFollowedByMe(0);
								}
							}
							adapter.notifyDataSetChanged();
						}else {
							commonPresenter.followMe(liveArticle.getCreateById(), liveArticle.getCreateById(), new HttpResponeInterface() {
								
								@Override
								public void success() {
									
								}
							});
							
							for (HomeMultiItemEntity homeMultiItemEntity : homeNews) {
								LiveArticleEntity.LiveArticle liveArticle2 = (LiveArticleEntity.LiveArticle) homeMultiItemEntity;
								if (liveArticle2.getCreateById().equals(liveArticle.getCreateById())) {
									liveArticle2.setFollowedByMe(1);
								}
							}
							adapter.notifyDataSetChanged();
						}
						
						break;
					case R.id.img1:
						String titleFilePath = liveArticle.getTitleFilePath();
						if (!TextUtils.isEmpty(titleFilePath)) {
							// titleFilePath is a comma-separated list of image URLs, and the
							// tapped thumbnail picks which entry the browser opens first. For
							// example, "a,b,c" tapped on img2 opens at b.
							imageUrls = titleFilePath.split(",");
							UiNavigateUtil.startPhotoBrowserActivity(getActivity(), imageUrls,imageUrls[0]);
						}
						break;
					case R.id.img2:
						String titleFilePath2 = liveArticle.getTitleFilePath();
						if (!TextUtils.isEmpty(titleFilePath2)) {
							imageUrls = titleFilePath2.split(",");
							UiNavigateUtil.startPhotoBrowserActivity(getActivity(), imageUrls,imageUrls[1]);
						}
						break;
					case R.id.img3:
						String titleFilePath3 = liveArticle.getTitleFilePath();
						if (!TextUtils.isEmpty(titleFilePath3)) {
							imageUrls = titleFilePath3.split(",");
							UiNavigateUtil.startPhotoBrowserActivity(getActivity(), imageUrls,imageUrls[2]);
						}
						break;
				}
			}
		});
	}
	
	/**
	 * Holds the split URLs from the most recent image tap and passes them to the photo browser.
	 */
	private String[] imageUrls;
	
	
	/**
	 * 获取文字图文直播
	 * @param pageindex
	 */
	private void getLiveArticle(final int pageindex) {
		HashMap<String, String> data = new HashMap<>();
		// This parameter shadows the pageindex field and is the page being requested.
		data.put("pageNo", pageindex+"");
		data.put("liveInfoId", newId);
		ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<LiveArticleEntity>(){
			@Override
			public void success(LiveArticleEntity pBean) {
				// A non-200 status stops the spinner but leaves the list and pageCount unchanged.
				if (pBean.getStatus()!=200) {
					recyclerView.onRefreshComplete();
					return;
				}
				// This is set before the rows are checked, so a page with no rows still advances
				// pageCount.
				pageCount = pageindex;
				// The total is read only when the reply carries a data object.
				if (pBean.getData()!=null) {
					pageTotal = pBean.getData().getTotal();
				}
				// Page 1 replaces the list, and higher pages append to it.
				if (pageindex==1) {
					homeNews.clear();
				}
				if (pBean.getData()!=null&&pBean.getData().getRows()!=null&&pBean.getData().getRows().size()>0) {
					for (LiveArticleEntity.LiveArticle row : pBean.getData().getRows()) {
						// Each row gets a view type. It is 3 when getFileNum is 3, 0 with no image
						// path, 1 for one path and 2 for more. For example, "a.jpg,b.jpg" splits
						// into two entries and gets type 2.
						if(row.getFileNum() == 3){
							row.setFileType(3);
							continue;
						}
						String titleFilePath = row.getTitleFilePath();
						if (TextUtils.isEmpty(titleFilePath)) {
							row.setFileType(0);
							continue;
						}
						int length = titleFilePath.split(",").length;
						row.setFileType(1);
						if (length > 1) {
							row.setFileType(2);
						}
					}
					
					List<LiveArticleEntity.LiveArticle> rows = pBean.getData().getRows();
					homeNews.addAll(rows);
					adapter.notifyDataSetChanged();
				}
				recyclerView.onRefreshComplete();
				// no_content is only ever hidden here, never shown again.
				if (homeNews.size()>=1) {
					no_content.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void failure(String state) {
				recyclerView.onRefreshComplete();
			}
		};
		httpProxy.getLiveArticleList(data, responsJsonObjectData);
	}
	
	private void getcomment(int page) {
		// isUpdate stays false while a comment request is in flight. Until a callback resets it,
		// loadData, pull-down and chat events skip starting another request.
		isUpdate = false;
		HashMap<String, String> data = new HashMap<>();
		data.put("pageNo", page+"");
		// A single page of up to 200 comments, and each success replaces the whole list.
		data.put("pageSize","200");
		ResponsStringData stringData = new ResponsStringData(){
			@Override
			public void success(String data) {
				try {
					// The list is cleared before parsing, so a JSONException partway leaves only
					// the rows added so far.
					homeNews.clear();
					JSONObject jsonObject = new JSONObject(data);
					// status is compared as a string. The data and rows fields are parsed again
					// from their string values.
					if ("200".equals(jsonObject.getString("status"))) {
						JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
						JSONArray jsonArray = new JSONArray(jsonObject1.getString("rows"));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
							LiveVideoCommentBean liveVideoBean = new LiveVideoCommentBean();
							liveVideoBean.setCommentContent(jsonObject2.getString("commentContent"));
							liveVideoBean.setCommentDate(jsonObject2.getString("commentDate"));
							liveVideoBean.setUserPortrait(jsonObject2.getString("userPortrait"));
							liveVideoBean.setUserId(jsonObject2.getString("commentUserId"));
							liveVideoBean.setUserName(jsonObject2.getString("userName"));
							liveVideoBean.setId(jsonObject2.getString("id"));
							// View type 5 marks server comments. addMsg uses 4 for local ones.
							liveVideoBean.setFileType(5);
							homeNews.add(liveVideoBean);
						}
					}else {
						homeNews.clear();
					}
					adapter.notifyDataSetChanged();
					pageindex++;
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
				if (homeNews.size()>=1) {
					no_content.setVisibility(View.GONE);
				}
				// Both the success and failure paths reset isUpdate, so the next comment load can
				// start.
				isUpdate = true;
				recyclerView.onRefreshComplete();
			}
			
			@Override
			public void failure(String errorMsg) {
				isUpdate = true;
				recyclerView.onRefreshComplete();
			}
		};

		httpProxy.getLiveComment(data, newId, stringData);
	}
	
	private void enterRoom() {
		if (LoginKeyUtil.isLogin()) {
			// The logged-in business id, with dashes removed, serves as both username and
			// password. For example, "ab-12" becomes "ab12".
			JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-",""), LoginKeyUtil.getBizUserId().replace("-",""), new BasicCallback() {
				@Override
				public void gotResult(int i, String s) {
					// leave is issued before enter, but the two calls are not chained, so the SDK
					// decides which completes first. Both results are ignored.
					ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomid), new BasicCallback() {
						@Override
						public void gotResult(int i, String s) {
							
						}
					});
					ChatRoomManager.enterChatRoom(Long.parseLong(imRoomid), new RequestCallback<Conversation>() {
						
						@Override
						public void gotResult(int i, String s, Conversation conversation) {
							
						}
					});
				}
			});
		}else {
			final String deviceId = MessageUtil.getDeviceId(getActivity());
			// register's result code is ignored, so login runs even if this device id was
			// registered before.
			JMessageClient.register(deviceId,deviceId, new BasicCallback() {
				@Override
				public void gotResult(int i, String s) {
					JMessageClient.login(deviceId, deviceId, new BasicCallback() {
						@Override
						public void gotResult(int i, String s) {
							ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomid), new BasicCallback() {
								@Override
								public void gotResult(int i, String s) {
									
								}
							});
							ChatRoomManager.enterChatRoom(Long.parseLong(imRoomid), new RequestCallback<Conversation>() {
								@Override
								public void gotResult(int i, String s, Conversation conversation) {
									
								}
							});
						}
					});
				}
			});
		}
	}

	private void loadData(final int pageindex) {
		// columId selects the mode. Any other value loads nothing.
		if (columId.equals("1")) {//文字图文直播模块
			getLiveArticle(pageindex);
		} else if (columId.equals("2")) {//视频直播模块
			// Skipped while a comment load is already running.
			if (isUpdate) {
				getcomment(pageindex);
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// When offline, a pull only shows a toast and ends the refresh.
		if (NetWorkUtil.getNetStatus(getActivity()) ==NetWorkUtil.NetworkType.NONE) {
			ToastUtil.show("暂无网络访问，请检查网络");
			recyclerView.onRefreshComplete();
			return;
		}
		if (columId.equals("1")) {
			getLiveArticle(1);
		} else if (columId.equals("2")) {
			if (isUpdate) {
				getcomment(1);
			}
		} else {
			recyclerView.onRefreshComplete();
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		if (NetWorkUtil.getNetStatus(getActivity()) ==NetWorkUtil.NetworkType.NONE) {
			ToastUtil.show("暂无网络访问，请检查网络");
			recyclerView.onRefreshComplete();
			return;
		}
		
		
		//当前页已经大于 了总的页面
		if (pageCount>=pageTotal) {
			ToastUtil.show("已加载全部新闻内容");
			recyclerView.onRefreshComplete();
			return;
		}
		
		// Only mode 1 pages further. For example, pageCount 2 with pageTotal 5 requests page 3.
		if (pageCount<pageTotal && columId.equals("1")) {
			if (columId.equals("1")) {
				getLiveArticle(pageCount + 1);
			} else if (columId.equals("2")) {
				if (isUpdate) {
					getcomment(pageCount + 1);
				}
			} else {
				recyclerView.onRefreshComplete();
			}
		}else {
			recyclerView.onRefreshComplete();
		}
		
	}
	
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The listener is set only when the host implements the interface. Otherwise
		// onButtonPressed does nothing.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving happens only when a room id was supplied. That id must parse as a long, or
		// parseLong throws.
		if (!StringUtils.isEmpty(imRoomid)) {
			ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomid), new BasicCallback() {
				@Override
				public void gotResult(int i, String s) {
				
				}
			});
			ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomid), new BasicCallback() {
				@Override
				public void gotResult(int i, String s) {
				
				}
			});
		}
		// Stops chat-room events from reaching this fragment after it is destroyed.
		JMessageClient.unRegisterEventReceiver(this);
	}
	
	/**
	 * 本地添加评论数据
	 * @param content
	 */
	public void addMsg(String content) {
		// Builds a local comment row. title holds the user name, startTimeStr holds the text, and
		// type 4 sets it apart from the type-5 server comments.
		LiveVideoCommentBean liveVideo = new LiveVideoCommentBean();
		liveVideo.setTitle(LoginKeyUtil.getBizUserName());
		liveVideo.setStartTimeStr(content);
		liveVideo.setHeadUrl(LoginKeyUtil.getUserPhoto());
		liveVideo.setCreateDate(DateUtil.getMiddle());
		liveVideo.setUserId(LoginKeyUtil.getUserID());
		liveVideo.setFileType(4);
		// The newest comment goes at index 0. The 50 ms delayed scroll runs after
		// notifyDataSetChanged has been called, so the list jumps to the new top row.
		homeNews.add(0,liveVideo);
		if (homeNews.size()>=1) {
			no_content.setVisibility(View.GONE);
		}
		// The row is already in the list, and no callback here removes it, whatever the post's
		// outcome.
		commonPresenter.liveComment(newId,content);
		adapter.notifyDataSetChanged();
		recyclerView.getRefreshableView().postDelayed(new Runnable() {
			@Override
			public void run() {
				recyclerView.getRefreshableView().scrollToPosition(0);
			}
		},50);
	}
	
	private boolean isUpdate = true;
	/**
	 * Receives chat-room events on the main thread. In mode 1 any message reloads posts page 1
	 * once and stops. Otherwise, a message from another room ends the loop, and each message from
	 * this room asks for comment page 1, which isUpdate limits to one request in flight.
	 */
	public void onEventMainThread(ChatRoomMessageEvent event) {
		List<Message> messages = event.getMessages();
		for (Message mes : messages) {
			if (columId.equals("1")) {
				getLiveArticle(1);
				break;
			} else if (mes.getTargetInfo() instanceof ChatRoomInfo && ((ChatRoomInfo) mes.getTargetInfo()).getRoomID() != Long.parseLong(imRoomid)) {
				break;
			} else {
				if (isUpdate) {
					getcomment(1);
				}
			}
		}
		if (homeNews.size()>=1) {
			no_content.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Optional callback for the hosting activity to receive interaction events
	 * from this fragment.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}
}
