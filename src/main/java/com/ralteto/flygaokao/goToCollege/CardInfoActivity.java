/*
 * Shows one discussion post, looked up by the ID passed in the launching intent, with a header of
 * post details, a pull-to-refresh list of replies, and a reply bar with an emoji panel, one image
 * attachment and a follow toggle. On the first resume, getTalkDetail fetches the post and BindData
 * fills the header views and the reply list that CardAdapter draws. Pulling the list runs
 * GetDataTask, which calls getTalkReplyHistoryList to reload replies from the start or append the
 * next page. Sending a reply uploads the text, the mentioned account IDs and any picked photo,
 * then fetches the post again. The screen shares static state with other screens: the picked photo
 * paths in MyActivity.photo, the mention list in AppConfig.AtStudent and the
 * AppConfig.isPopUpClick reload flag.
 */
package com.ralteto.flygaokao.goToCollege;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.FirstEvent;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.easeui.domain.EaseEmojicon;
import com.ralteto.flygaokao.easeui.domain.EaseEmojiconGroupEntity;
import com.ralteto.flygaokao.easeui.model.EaseDefaultEmojiconDatas;
import com.ralteto.flygaokao.easeui.utils.EaseSmileUtils;
import com.ralteto.flygaokao.easeui.widget.emojicon.EaseEmojiconMenu;
import com.ralteto.flygaokao.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.ralteto.flygaokao.exam.adapter.CardAdapter;
import com.ralteto.flygaokao.exam.adapter.CardGridViewAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.goToCollege.adapter.CardInforPostAdapter;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.ImageGridActivity;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.FileManagerActivity;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.SharePopuwindow;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.entity.FileEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardInfoActivity extends SecondActivity implements View.OnClickListener {
	private CustomTitleBarBackControl customTitleBarBackControl;
	private PullToRefreshListView community_list;
	private TextView postTitle;
	private TextView postHeaderName;
	private TextView cardTextTag;
	private CircleImageView headerIV;
	private TextView postContent;
	private TextView postContent_open;
	private TextView postLookNum;
	private TextView postPLNum;
	private TextView postGuanZhu;
	private MyGridView postGridView;
	private Button post_send_btn;
	private ImageView postIMG;
	private ImageView delpicture;
	private LinearLayout postIMG_layout;
	private ImageView postIMG_btn;
	private FrameLayout post_frame;
	private EditText post_huati_input;
	private RelativeLayout faceLayout;
	private ImageView faceNormal;
	private ImageView faceChecked;
	ImageView mpost_Levelall;
	private FrameLayout emojiconMenuContainer;
	protected EaseEmojiconMenuBase emojiconMenu;
	protected InputMethodManager inputManager;

	private CardInforPostAdapter cardInforPostAdapter;
	private CardAdapter cardAdapter;
	private CardGridViewAdapter cardGridViewAdapter;
	/**
	 * Reply items that back CardAdapter; BindData replaces them, and getTalkReplyHistoryList
	 * either replaces them or appends the next page.
	 */
	private List<InformationTagEntity> entities = new ArrayList<InformationTagEntity>();
	/**
	 * Post images that back the grid adapter; BindData replaces them only when the response has at
	 * least one image.
	 */
	private List<InformationTagEntity> entitiesImg = new ArrayList<InformationTagEntity>();
	/**
	 * Post ID sent as talkID or objectID in every request; it is read from the "string" intent
	 * extra in onCreate.
	 */
	private String talkID = "";

	private boolean isFirst = true;
	/**
	 * Value sent as favoriteType on the next follow tap: "1" while the post is not followed and
	 * "0" once it is, so each successful toggle flips it.
	 */
	private String isNeedLike = "1";
	/**
	 * Loading dialog used while a reply is being sent; the follow request uses prossDialog
	 * instead.
	 */
	private Dialog progressDialog;
	private Dialog prossDialog;
	SharePopuwindow popuwindow;
	/**
	 * Runs the 50 ms delayed step that opens the emoji panel after the keyboard is hidden.
	 */
	private Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.post_layout);
		super.onCreate(savedInstanceState);
		addTitleBar();
		// The launching intent must carry extras; if getExtras() returns null, this line throws
		// before any view is set up.
		talkID = getIntent().getExtras().getString("string");
		InitView();
	}

	protected void onResume() {
		super.onResume();
		int color = AppUtils.getViewColor(this);
		setTintColor(color);
		setTitleBackgroundColor(color);
		// The first resume always loads the post; later resumes reload only when isPopUpClick is
		// set, for example after a reply, and then clear the flag so it is a one-shot reload.
		if (isFirst) {
			dialogCount = 1;
			startLoading();
			getTalkDetail();
			isFirst = false;
		} else {
			if (AppConfig.isPopUpClick) {
				dialogCount = 1;
				startLoading();
				getTalkDetail();
				AppConfig.isPopUpClick = false;
			}
		}

		// Shows a preview of the first path in the shared photo list, which may have been filled
		// on the image picker screen, and shows the delete badge only while a photo is attached.
		if (MyActivity.photo.size() > 0) {
			String pathPhoto = MyActivity.photo.get(0);
			delpicture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + pathPhoto,
					postIMG, AppUtils.getImageLoaderOptions());
		} else {
			delpicture.setVisibility(View.GONE);
			postIMG.setImageResource(R.drawable.postimg);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the shared photo list on exit so the next post screen does not start with this
		// screen's attachment.
		MyActivity.photo.clear();
	}

	private void InitView() {
		final ImageButton shareIB = (ImageButton) getLayoutInflater().inflate(
				R.layout.right_img_btn, null);
		shareIB.setImageResource(R.drawable.newsshare1);
		shareIB.setOnClickListener(new NoRepeatClickListener() {
			@Override
			public void noRepeatClick(View v) {
				SharePopuwindow popuwindow = new SharePopuwindow(CardInfoActivity.this, 1,
						getResources().getString(R.string.share_name),
						"还没开学我就找到校友啦，快来这里寻找你的校友吧！",
						getResources().getString(R.string.share_url),
						getResources().getString(R.string.share_LogoUrl));
				popuwindow.setAnimationStyle(R.style.sharepopu_anim);
				popuwindow.showPopupWindow(shareIB);
			}
		});
		setThisTitle(getResources().getString(R.string.cardInfo));
		rightAddView(shareIB);

		View header = getLayoutInflater().inflate(R.layout.post_layout_header,
				null);
		community_list = (PullToRefreshListView) findViewById(R.id.communityQuanWen_list);
		// BOTH lets a pull down reload replies from the start and a pull up fetch the next page.
		community_list.setMode(PullToRefreshBase.Mode.BOTH);
		community_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(false).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(true).execute();
					}
				});

		ListView listView = community_list.getRefreshableView();
		// The post details sit in a header row, so they scroll together with the replies.
		listView.addHeaderView(header);

		postTitle = (TextView) findViewById(R.id.posttitle);
		postHeaderName = (TextView) findViewById(R.id.postHeaderName);
		cardTextTag = (TextView) findViewById(R.id.cardTextTag);
		headerIV = (CircleImageView) findViewById(R.id.headerIV);
		postContent = (TextView) findViewById(R.id.postContent);
		mpost_Levelall = (ImageView) header.findViewById(R.id.mpost_Levelall);
		postContent_open = (TextView) findViewById(R.id.postContent_open);
		postContent_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label text itself holds the expand state: the collapsed state shows 2 lines
				// and the expanded state allows up to 100, and each tap swaps the label to the
				// other text.
				if (postContent_open.getText().toString().equals("收起详情")) {
					postContent.setMaxLines(2);
					postContent_open.setText("展开详情");
				} else if (postContent_open.getText().toString()
						.equals("展开详情")) {
					postContent.setMaxLines(100);
					postContent_open.setText("收起详情");
				}
			}
		});
		postLookNum = (TextView) findViewById(R.id.postLookNum);
		postPLNum = (TextView) findViewById(R.id.postPLNum);
		postGuanZhu = (TextView) findViewById(R.id.postGuanZhu);
		postGuanZhu.setOnClickListener(this);
		postGridView = (MyGridView) findViewById(R.id.postGridView);
		post_huati_input = (EditText) findViewById(R.id.post_huati_input);
		post_send_btn = (Button) findViewById(R.id.post_send_btn);
		post_send_btn.setOnClickListener(this);
		// The activity is also passed in as a listener, so CardAdapter can route clicks back to
		// this screen.
		cardAdapter = new CardAdapter(this, entities, this);
		community_list.setAdapter(cardAdapter);
		cardGridViewAdapter = new CardGridViewAdapter(this, entitiesImg,
				postGridView);
		postGridView.setAdapter(cardGridViewAdapter);
		postIMG = (ImageView) findViewById(R.id.postIMG);
		postIMG.setOnClickListener(this);
		delpicture = (ImageView) findViewById(R.id.delpicture);
		delpicture.setOnClickListener(this);
		postIMG_layout = (LinearLayout) findViewById(R.id.postIMG_layout);
		postIMG_btn = (ImageView) findViewById(R.id.postIMG_btn);
		postIMG_btn.setOnClickListener(this);
		post_frame = (FrameLayout) findViewById(R.id.post_frame);
		// Focus starts in the reply box; the emoji and image panels stay closed until the user
		// opens them.
		post_huati_input.requestFocus();
		post_huati_input.setOnClickListener(this);

		faceLayout = (RelativeLayout) findViewById(R.id.rl_face);
		faceLayout.setOnClickListener(this);
		faceNormal = (ImageView) findViewById(R.id.iv_face_normal);
		faceChecked = (ImageView) findViewById(R.id.iv_face_checked);
		emojiconMenuContainer = (FrameLayout) this
				.findViewById(R.id.emojicon_menu_container);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Passing null makes initEmoticon build the default emoji group.
		initEmoticon(null);
	}

	/**
	 * Inflates the emoji menu only on the first call; with a null group list it builds one group
	 * from the default emoji data. The tab bar is hidden, the menu is placed in its container, and
	 * the click listener is attached.
	 */
	private void initEmoticon(java.util.List<EaseEmojiconGroupEntity> emojiconGroupList) {
		if (emojiconMenu == null) {
			emojiconMenu = (EaseEmojiconMenuBase) View.inflate(this,
					R.layout.ease_layout_emojicon_menu, null);
			if(emojiconGroupList == null){
				emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
				emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
				}
			((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
		}
		((EaseEmojiconMenu)emojiconMenu).setTabBarVisibility(false);
		emojiconMenuContainer.addView(emojiconMenu);
		processChatMenu();
	}
	
	protected void processChatMenu(){
		emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
			@Override
			public void onExpressionClicked(EaseEmojicon emojicon) {
				// Only non-big emojis that have text are inserted; the text becomes a smiley span
				// and is appended at the end of the reply box.
				if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
					if (emojicon.getEmojiText() != null) {
						post_huati_input.append(EaseSmileUtils.getSmiledText(context, emojicon.getEmojiText()));
					}
				} 
			}
			@Override
			public void onDeleteImageClicked() {
				if (!TextUtils.isEmpty(post_huati_input.getText())) {
					// A synthetic DEL key-down sent to the EditText deletes one character before
					// the cursor, just as the keyboard's backspace would.
					KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);			
					post_huati_input.dispatchKeyEvent(event);
				}
			}
		});
	}

	private void BindData(List<InformationEntity> data) {
		// With an empty data list the header and reply list keep what they already show.
		if (data.size() >= 1) {
			final InformationEntity informationEntity = data.get(0);
			// An empty content string leaves the text view's current text in place rather than
			// blanking it.
			if (!"".equals(informationEntity.getContent())) {
				postContent.setText(informationEntity.getContent());
			}
			// When the portrait URL resolves to empty, a default avatar drawable is shown instead
			// of loading an image.
			String url = AppUtils.InitUrlNoParm(informationEntity.getPortrait(), context);
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, headerIV,AppUtils.getImageLoaderOptions());
			} else
				headerIV.setImageResource(R.drawable.yh);
			
			// Tapping the avatar opens the author's member page, keyed by their account ID.
			headerIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MemberDetailActivity.class);
					intent.putExtra("accountID", informationEntity.getAccountID());
					context.startActivity(intent);
				}
			});
			
			postTitle.setText(informationEntity.getTitle());
			postHeaderName.setText(informationEntity.getNickName());
			// The school tag is hidden when the author has no school name.
			if(TextUtils.isEmpty(informationEntity.getSchoolName())){
				cardTextTag.setVisibility(View.GONE);
			}else{
				cardTextTag.setVisibility(View.VISIBLE);
				cardTextTag.setText(informationEntity.getSchoolName());
			}
			if (informationEntity.getImageData().size() > 0) {
				entitiesImg.clear();
				entitiesImg.addAll(informationEntity.getImageData());
			}
			postLookNum.setText("关注 " + informationEntity.getFavoriteCount() + "");
			postPLNum.setText("回复 " + informationEntity.getReplyCount() + "");
			// One image fills a single column; two or more use 3 columns; with no images the
			// column count is left as it was.
			if (informationEntity.getImageData().size() == 1) {
				postGridView.setNumColumns(1);
			} else if (informationEntity.getImageData().size() > 1) {
				postGridView.setNumColumns(3);
			}
			// The server's isFavourite flag sets both the button label and isNeedLike; for
			// example, "1" shows the followed label and sets "0", so the next tap asks the server
			// to unfollow.
			if ("1".equals(informationEntity.getIsFavourite())) {
				postGuanZhu.setText("已关注");
				isNeedLike = "0";
			} else {
				postGuanZhu.setText("+关注");
				isNeedLike = "1";
			}
			// Member authors get the level badge and the vip_tv name color; others get the menu
			// color.
			if ("1".equals(informationEntity.getIsMember())) {
				mpost_Levelall.setVisibility(View.VISIBLE);
				postHeaderName.setTextColor(getResources().getColor(
						R.color.vip_tv));
			} else {
				mpost_Levelall.setVisibility(View.GONE);
				postHeaderName.setTextColor(getResources().getColor(
						R.color.menu));
			}

			// The reply list is replaced with the item data of the first entity, then both
			// adapters are told to redraw.
			entities.clear();
			entities.addAll(data.get(0).getItemData());
			cardGridViewAdapter.notifyDataSetChanged();
			cardAdapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delpicture:
			// Clears the shared photo list as well, so the next send uploads no file.
			MyActivity.photo.clear();
			postIMG.setImageResource(R.drawable.postimg);
			delpicture.setVisibility(View.GONE);
			break;
		case R.id.rl_face:
			// The icon toggle and the panel toggle run together so the face icon matches whether
			// the emoji panel is open.
			toggleFaceImage();
			toggleEmojicon();
			break;
		case R.id.postIMG_btn:
			// The keyboard and the emoji panel are closed before the image panel is toggled, so at
			// most one of them takes up space.
			hideKeyboard();
			emojiconMenuContainer.setVisibility(View.GONE);
			// The image panel switches only between VISIBLE and GONE; any other visibility is left
			// unchanged.
			if (post_frame.getVisibility() == View.VISIBLE) {
				post_frame.setVisibility(View.GONE);
			} else if (post_frame.getVisibility() == View.GONE) {
				post_frame.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.post_huati_input:
			// Tapping the text box resets the face icon and closes all extra panels so the
			// keyboard has the space.
			faceNormal.setVisibility(View.VISIBLE);
			faceChecked.setVisibility(View.INVISIBLE);
			hideExtendMenuContainer();
			break;
		case R.id.post_send_btn: {
			RequestParams params = AppUtils.getDefaultRequestParams(context);
			params.addQueryStringParameter("action", "doTalkReply");
			params.addQueryStringParameter("type", "0");
			params.addQueryStringParameter("objectID", talkID);
			params.addQueryStringParameter("content",
					post_huati_input.getText().toString());
			params.addQueryStringParameter("callList", "");
			// Mentioned users are sent as the joined account IDs from the shared
			// AppConfig.AtStudent list, or an empty callList when nobody is mentioned.
			if (AppConfig.AtStudent.size() > 0) {
				List<String> atList = new ArrayList<String>();
				for (int i = 0; i < AppConfig.AtStudent.size(); i++) {
					atList.add(AppConfig.AtStudent.get(i).getAccountID());
				}
				params.addBodyParameter("callList",AppUtils.listToString(atList));
			}else{
				params.addBodyParameter("callList", "");
			}

			// Each picked photo becomes a numbered body part: file1, file2, and so on, in list
			// order.
			if (MyActivity.photo.size() > 0) {
				for (int i = 0; i < MyActivity.photo.size(); i++) {
					params.addBodyParameter("file" + (i + 1), new File(
							MyActivity.photo.get(i)));
				}
			}
			doTalkReply(params);
		}
			break;
		case R.id.postIMG:
			// With a photo already attached, the tap opens a viewer at index 0 with NotDeleted set
			// to 1; otherwise it starts the image picker with request code 1 and a PhotoSNO extra
			// of 1.
			if (MyActivity.photo.size() > 0) {
				onImageClick(0, MyActivity.photo, 1);
			} else {
				Intent intent = new Intent();
				intent.putExtra("PhotoS", "PhotoS");
				intent.putExtra("PhotoSNO", 1);
				intent.setClass(context, ImageGridActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.postGuanZhu:
			doTalkFavorite();
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps the two face icons; the visible state of faceNormal decides which one shows next.
	 */
	protected void toggleFaceImage() {
		if (faceNormal.getVisibility() == View.VISIBLE) {
			showSelectedFaceImage();
		} else {
			showNormalFaceImage();
		}
	}

	private void showNormalFaceImage() {
		faceNormal.setVisibility(View.VISIBLE);
		faceChecked.setVisibility(View.INVISIBLE);
	}

	private void showSelectedFaceImage() {
		faceNormal.setVisibility(View.INVISIBLE);
		faceChecked.setVisibility(View.VISIBLE);
	}

	/**
	 * Opening hides the keyboard first and shows the panel 50 ms later, which closes the image
	 * panel too. Closing hides the container after flipping the inner menu's visibility.
	 */
	protected void toggleEmojicon() {
		if (emojiconMenuContainer.getVisibility() == View.GONE) {
			hideKeyboard();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					emojiconMenuContainer.setVisibility(View.VISIBLE);
					emojiconMenu.setVisibility(View.VISIBLE);
					post_frame.setVisibility(View.GONE);
				}
			}, 50);
		} else {
			if (emojiconMenu.getVisibility() == View.VISIBLE) {
				emojiconMenu.setVisibility(View.GONE);
			} else {
				emojiconMenu.setVisibility(View.VISIBLE);
			}
			emojiconMenuContainer.setVisibility(View.GONE);
		}
	  }
	
		public void hideKeyboard() {
			// Asks the input method to hide the keyboard only when the window's soft input mode is
			// not the hidden state and some view has focus.
			if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
				if (getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		
		public void hideExtendMenuContainer() {
			post_frame.setVisibility(View.GONE);
			emojiconMenuContainer.setVisibility(View.GONE);
			emojiconMenu.setVisibility(View.GONE);
		}

	/**
	 * Wraps each path in a FileEntity of type 1 and opens the file viewer at the given position;
	 * an empty list opens nothing.
	 */
	private void onImageClick(int position, List<String> paths, int NotDeleted) {
		if (paths.size() == 0) {
			return;
		} else {
			ArrayList<FileEntity> fileList = new ArrayList<FileEntity>();
			Iterator<String> iterator = paths.iterator();
			while (iterator.hasNext()) {
				String path = iterator.next();
				FileEntity fileEntity = new FileEntity();
				fileEntity.setPath(path);
				fileEntity.setType(1);
				fileList.add(fileEntity);
			}
			Intent intent = new Intent(context, FileManagerActivity.class);
			intent.putExtra("entity", fileList);
			intent.putExtra("position", position);
			intent.putExtra("NotDeleted", NotDeleted);
			startActivity(intent);
		}
	}

	/**
	 * Sends the current isNeedLike as favoriteType and flips it, along with the button label, only
	 * after the server reports success.
	 */
	private void doTalkFavorite() {
		prossDialog = Util.createLoadingDialog(context,"请稍后...", true, 0);
		prossDialog.show();
		String strURL = AppUtils.getURL(context);
		StringRequest request = new StringRequest(Request.Method.POST, strURL, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				try {
					LogUtils.logDebug("关注"+json);
					Gson gson = new Gson();
					DefaultJson defaultJson = gson.fromJson(json, DefaultJson.class);
					AppUtils.showToastMessage(CardInfoActivity.this,
							defaultJson.getMessage());
					if (defaultJson.isSuccess()) {
						// The flip mirrors the value just sent: sending "1", for example, leaves
						// the post followed, so the label changes to the followed text and the
						// next tap sends "0".
						if ("1".equals(isNeedLike)) {
							isNeedLike = "0";
							postGuanZhu.setText("已关注");
						} else {
							isNeedLike = "1";
							postGuanZhu.setText("+关注");
						}
						// Tells EventBus subscribers that this post changed, then reloads the post
						// so the follow count matches the server.
						EventBus.getDefault().post(new FirstEvent("Card Info Click"));
						getTalkDetail();
					} else {
						handleJsonCode(defaultJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismissed outside the try block, so the dialog closes even if parsing the
				// response throws.
				prossDialog.dismiss();
			}

		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastMessage.getInstance().showToast(CardInfoActivity.this, getResources().getString(R.string.network_error_toast));
				prossDialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {

				// Volley calls getParams when it builds the request body, so isNeedLike and talkID
				// are read at that moment.
				Map<String, String> map = AppUtils.getDefaultParams(CardInfoActivity.this);
				map.put("action", "doTalkFavorite");
				map.put("favoriteType", isNeedLike);
				map.put("talkID", talkID);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		request.setTag("doTalkFavorite");
		// Cancelling earlier requests with the same tag means repeated taps leave only the newest
		// follow request pending in the queue.
		MyApplication.getHttpQueues().cancelAll("doTalkFavorite");
		MyApplication.getHttpQueues().add(request);
	}

	private void doTalkReply(RequestParams params) {
		progressDialog = Util.createLoadingDialog(context, "请稍后...", true, 0);
		progressDialog.show();
		// Uses xUtils with the configured POST timeout rather than Volley, since the params carry
		// file body parts.
		HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
		http.send(HttpRequest.HttpMethod.POST, AppUtils.getURL(context),
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.logDebug("回帖"+responseInfo.result);
						try {
						Gson gson = new Gson();
						DefaultJson defaultJson = gson.fromJson(responseInfo.result, DefaultJson.class);
						// On success the reply box, the shared photo list and the preview are
						// cleared, and the post is fetched again to show the new reply.
						if(defaultJson.isSuccess()){
							getTalkDetail();
							post_huati_input.setText("");
							MyActivity.photo.clear();
							delpicture.setVisibility(View.GONE);
							postIMG.setImageResource(R.drawable.postimg);
						}else{
							handleJsonCode(defaultJson);
						}
						AppUtils.showToastMessage(context, defaultJson.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The dialog is dismissed and the reload flag set after any HTTP success,
						// even when the server rejected the reply or the response failed to parse.
						progressDialog.dismiss();
						AppConfig.isPopUpClick = true;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastMessage.getInstance().showToast(context, context.getResources().getString(R.string.network_error_toast));
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Reloads the post header and its first replies; it is called on resume, after a follow toggle
	 * and after a reply.
	 */
	public void getTalkDetail() {
		String strURL = AppUtils.getURL(context);
		StringRequest request = new StringRequest(Request.Method.POST, strURL,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						try {
							LogUtils.logDebug("帖子详细" + json);
							Gson gson = new Gson();
							ExamNewsJson defaultJson = gson.fromJson(json,
									ExamNewsJson.class);
							AppUtils.showToastMessage(CardInfoActivity.this,
									defaultJson.getMessage());
							// The server message is shown as a toast before the success check, so
							// both success and failure messages appear.
							if (defaultJson.isSuccess()) {
								BindData(defaultJson.getData());
							} else {
								handleJsonCode(defaultJson);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Ends the loading state whether parsing succeeded or threw.
						finishLoading();
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastMessage.getInstance().showToast(
								CardInfoActivity.this,getResources().getString(R.string.network_error_toast));
						finishLoading();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils
						.getDefaultParams(CardInfoActivity.this);
				map.put("action", "getTalkDetail");
				map.put("talkID", talkID);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		request.setTag("getTalkDetail");
		// A newer detail request cancels an older one with the same tag, so only the latest
		// response should be applied.
		MyApplication.getHttpQueues().cancelAll("getTalkDetail");
		MyApplication.getHttpQueues().add(request);
	}


	/**
	 * Does no background work; doInBackground returns an empty array, and the reply fetch starts
	 * in onPostExecute on the main thread once the pull gesture has finished.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!isMore) {
				getTalkReplyHistoryList(false);
			} else {
				getTalkReplyHistoryList(true);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * With isMore false, the reply list is cleared and refilled from the start; with isMore true,
	 * the next page is appended, using the last loaded reply's ID as the cursor.
	 */
	private void getTalkReplyHistoryList(final boolean isMore) {
		String strURL = AppUtils.getURL(context);
		StringRequest request = new StringRequest(Request.Method.POST, strURL,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						try {
							LogUtils.logDebug("帖子回复列表" + json);
							Gson gson = new Gson();
							ExamNewsJson defaultJson = gson.fromJson(json,
									ExamNewsJson.class);
							AppUtils.showToastMessage(CardInfoActivity.this,
									defaultJson.getMessage());
							if (defaultJson.isSuccess()) {
								// The list is cleared only after a successful response, so a
								// failed reload keeps the replies already shown.
								if(!isMore){
									entities.clear();
								}
								if(defaultJson.getData().size()>0){
									entities.addAll(defaultJson.getItemData());
								}
							} else {
								handleJsonCode(defaultJson);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The redraw and the refresh reset run after the try block, so the pull
						// indicator stops even when parsing throws.
						cardAdapter.notifyDataSetChanged();
						hideCustomProgressDialog();
						// Without onRefreshComplete the list would stay in its refreshing state;
						// the error path below calls it for the same reason.
						community_list.onRefreshComplete();
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastMessage.getInstance().showToast(
								CardInfoActivity.this,getResources().getString(R.string.network_error_toast));
						hideCustomProgressDialog();
						community_list.onRefreshComplete();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils.getDefaultParams(CardInfoActivity.this);
				map.put("action", "getTalkReplyHistoryList");
				map.put("talkID", talkID);
				// For example, with 20 replies loaded, a pull up sends the talkReplyID of the
				// reply at index 19; a pull down, or an empty list, sends an empty ID so the first
				// page comes back.
				if(isMore){
					if (entities.size() > 0) {
						map.put("talkReplyID", entities.get(entities.size() - 1).getTalkReplyID());
					} else
						map.put("talkReplyID", "");
				}else{
					map.put("talkReplyID", "");
				}
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		request.setTag("getTalkReplyHistoryList");
		// Cancelling earlier history requests keeps a fast second pull from applying an older page
		// after a newer one.
		MyApplication.getHttpQueues().cancelAll("getTalkReplyHistoryList");
		MyApplication.getHttpQueues().add(request);
	}
}
