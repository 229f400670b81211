/*
 * Chat screen with a title bar holding an "end" button, a text box, a picture button and a
 * hold-to-talk voice button above a pull-to-refresh list shown through ChatMsgViewAdapter over
 * mDataArrays. Typing switches the send button on and the picture button off, and clearing the
 * text switches them back. For voice, a touch down acquires a wake lock, shows the recording
 * overlay and starts the recorder, whose handler messages animate the microphone image. Lifting
 * the finger above the button discards the recording; lifting it elsewhere stops it and sends it
 * if the length is positive. Image paths collected in the static MyActivity.photo list are sent
 * and cleared in onResume, and the list is cleared again in finish. The three send methods have
 * empty bodies in this class, so what sending does is decided by overriding them.
 */
package com.ralteto.flygaokao.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.my.ImageGridActivity;
import com.ralteto.flygaokao.my.MyActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends SecondActivity implements View.OnClickListener {
    protected static boolean mIsPressed = false;

    protected PullToRefreshListView mPullRefreshListView;
	protected ImageButton mSwitchIb;
	protected Context context;
    protected LayoutInflater inflater;
    protected CustomTitleBarBackControl customTitleBar;
    //标题按钮
    private Button mBtnTitleRight;

	protected EditText mChatInputEt;

	protected Button mSend;

	protected LinearLayout mSwitchLay;

	protected Button mVoiceBtn;
	protected LinearLayout mVoiceLay;
	protected LinearLayout mPressVoice;
	protected LinearLayout mSendPicLay;

	protected ImageButton mSendPic;


	protected boolean isVoice = false;




    //Audio
    protected PowerManager.WakeLock wakeLock;
    private SoundMeter mSensor;
    protected RelativeLayout recording_layout;

    protected ImageView micImage;
    /**
     * Fourteen frames, so a message handled by micImageHandler must carry a what value from 0 to
     * 13.
     */
    protected Drawable[] micImages;
    protected TextView recordingHint;
    protected EaseVoiceRecorder voiceRecorder;

    /**
     * The adapter is given this same list object, so messages added here appear in the chat list
     * once the adapter is told its data changed.
     */
    protected List<ChatEntity> mDataArrays = new ArrayList<ChatEntity>();
    protected ChatMsgViewAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_chat1);
		super.onCreate(savedInstanceState);
        context = this;
        customTitleBar = (CustomTitleBarBackControl) findViewById(R.id.titleBar);
		// 得到传近的参数；
        String strTitle = getIntent().getStringExtra("title");
		// A missing or empty "title" extra falls back to the default title "咨询".
		if (strTitle == null || strTitle.length() == 0) {
            strTitle = "咨询";
		}
        //初始化ActionBar
        customTitleBar.setTitleBackTextViewText(strTitle);
        customTitleBar.setOnTitleBarBackListenClick(this);

        //结束按钮
        mBtnTitleRight = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
        mBtnTitleRight.setText("结束");
        // The end button only shows a toast with the text "结束".
        mBtnTitleRight.setOnClickListener(btnStopOnClick);
        customTitleBar.addRightGroupView(mBtnTitleRight);

        mSwitchIb = (ImageButton) findViewById(R.id.switch_voice_ib);
        mSwitchIb.setOnClickListener(this);

        mSwitchLay = (LinearLayout) findViewById(R.id.switch_voice_lay);
        mSwitchLay.setOnClickListener(this);

		mSendPic = (ImageButton) findViewById(R.id.chat_msg_pic);
		mSendPic.setOnClickListener(this);
		mSendPicLay = (LinearLayout) findViewById(R.id.schat_msg_pic_lay);
		mSendPicLay.setOnClickListener(this);
		mSend = (Button) findViewById(R.id.send_msg_btn);
        mSend.setOnClickListener(this);
        // The send button's background comes from the skin resource that AppUtils picks.
        int skinDrawable= AppUtils.getViewColorResources();
        mSend.setBackgroundResource(skinDrawable);

		mChatInputEt = (EditText) findViewById(R.id.chat_input_et);
		mChatInputEt.addTextChangedListener(watcher);


		mVoiceBtn = (Button) findViewById(R.id.voice_btn);

        recording_layout = (RelativeLayout) findViewById(R.id.recording_layout);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        // The recorder is given micImageHandler, whose messages pick the microphone frame to show
        // by their what value.
        voiceRecorder = new EaseVoiceRecorder(micImageHandler);
        mSensor=new SoundMeter();

        micImages = new Drawable[] {
                getResources().getDrawable(R.drawable.ease_record_animate_01),
                getResources().getDrawable(R.drawable.ease_record_animate_02),
                getResources().getDrawable(R.drawable.ease_record_animate_03),
                getResources().getDrawable(R.drawable.ease_record_animate_04),
                getResources().getDrawable(R.drawable.ease_record_animate_05),
                getResources().getDrawable(R.drawable.ease_record_animate_06),
                getResources().getDrawable(R.drawable.ease_record_animate_07),
                getResources().getDrawable(R.drawable.ease_record_animate_08),
                getResources().getDrawable(R.drawable.ease_record_animate_09),
                getResources().getDrawable(R.drawable.ease_record_animate_10),
                getResources().getDrawable(R.drawable.ease_record_animate_11),
                getResources().getDrawable(R.drawable.ease_record_animate_12),
                getResources().getDrawable(R.drawable.ease_record_animate_13),
                getResources().getDrawable(R.drawable.ease_record_animate_14), };

        // This lock keeps the screen on while recording. startRecording acquires it, and
        // discardRecording and stopRecoding release it only if it is held.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        
        mPressVoice = (LinearLayout) findViewById(R.id.btn_press_to_speak);

        mVoiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down, move and up return true so the button keeps getting the rest of the
                // gesture; any other action discards the recording and returns false.
                boolean returnv = false;
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        try {
                            mVoiceBtn.setPressed(true);
                            // If starting throws, the button is shown as not pressed again so it
                            // does not look stuck in the recording state.
                            startRecording();
                        } catch (Exception e) {
                            mVoiceBtn.setPressed(false);
                        }
                        returnv = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // getY is relative to the button, so a negative value means the finger is
                        // above its top edge, which is the cancel zone; for example y = -20 shows
                        // the release-to-cancel hint.
                        if (event.getY() < 0) {
                            showReleaseToCancelHint();
                        } else {
                            showMoveUpToCancelHint();
                        }
                        returnv = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        mVoiceBtn.setPressed(false);
                        // The same above-the-button test decides on release whether the recording
                        // is discarded or stopped and sent.
                        if (event.getY() < 0) {
                            discardRecording();
                        } else {
                            try {
                                // A positive result is the recorded length and is sent. NO_PERMISSION
                                // is treated as missing record permission, and any other value (0 or
                                // another negative) as a recording that was too short.
                                int length = stopRecoding();
                                if (length > 0) {
                                    sendVoiceMessage(getVoiceFilePath(), length);
                                } else if (length == EaseVoiceRecorder.NO_PERMISSION){
                                    Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Any exception while stopping or sending shows the generic
                                // send-failure toast instead of crashing.
                                e.printStackTrace();
                                Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
                            }

                        }
                        returnv = true;
                        break;
                    // Other actions, such as a cancelled gesture, throw the recording away.
                    default:
                        discardRecording();
                        break;
                }
                return returnv;
            }
        });

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.chat_list);
        //方向
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉加载更多...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开加载...");// 下来达到一定距离时，显示的提示
        // The listener body is empty, so a pull shows the labels but adds nothing to the list.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
		// The keyboard stays hidden when the screen opens until the user taps the text box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initData();
	}
	public void initData() {

		mAdapter = new ChatMsgViewAdapter(ChatActivity.this, mDataArrays);

        mPullRefreshListView.setAdapter(mAdapter);
        // Scrolls to the newest message at the end of the list; on an empty list the index passed
        // is -1.
        mPullRefreshListView.getRefreshableView().setSelection(mDataArrays.size() - 1);

	}
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// For example, typing "a" shows the send button and hides the picture button; deleting
			// it shows the picture button again. An empty text box therefore never offers the send
			// button.
			if (s.length() > 0) {
				mSend.setVisibility(View.VISIBLE);
				mSendPicLay.setVisibility(View.GONE);
			} else {
				mSend.setVisibility(View.GONE);
				mSendPicLay.setVisibility(View.VISIBLE);
			}
			
		}
	};

    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is used directly as an index into micImages, so values outside 0 to 13
            // throw.
            micImage.setImageDrawable(micImages[msg.what]);
        }
    };


	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			// Both the voice switch button and its layout only show a "coming soon" toast.
			case R.id.switch_voice_lay:
			case R.id.switch_voice_ib: {
				ToastMessage.getInstance().showToast(context, "语音咨询即将上线，敬请期待!");
				break;
			}
			case R.id.schat_msg_pic_lay:
			case R.id.chat_msg_pic: {

				// Opens the image picker with request code 1. When this screen comes back to the
				// front, onResume sends whatever paths MyActivity.photo holds.
				Intent intent = new Intent();
				intent.putExtra("PhotoS", "PhotoS");
				intent.setClass(context, ImageGridActivity.class);
				startActivityForResult(intent, 1);


				break;
			}
			case R.id.send_msg_btn: {
                // The text is read before the box is cleared. Clearing it fires the watcher, which
                // hides the send button again.
                String strMessage = mChatInputEt.getEditableText().toString();
                mChatInputEt.setText("");
				sendTextMessage(strMessage);
				break;
			}
			default:
				break;
		}
	}
    @Override
    protected void onResume() {
        super.onResume();
        // Sends each stored image path in list order. The list is then cleared so the same images
        // are not sent again on the next resume.
        for (int i = 0; i < MyActivity.photo.size(); i++) {
            sendImageMessage(MyActivity.photo.get(i));
       }
        MyActivity.photo.clear();
    }

    protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Needs a focused view in this window, because the window token comes from
		// getCurrentFocus().
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
    @Override
    public void finish() {
        super.finish();
        // MyActivity.photo is static and shared, so it is emptied when this screen closes so picks
        // left over from this chat do not carry into the next one.
        MyActivity.photo.clear();
    }
    private View.OnClickListener btnStopOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ToastMessage.getInstance().showToast(ChatActivity.this, "结束");
        }
    };

    /**
     * 开始点击录音
     */
    public void startRecording() {
        LogUtils.logDebug("startRecording");
        // Without an SD card, a toast is shown and the method returns before taking the wake lock
        // or showing the overlay.
        if (!AppUtils.isExitsSdcard()) {
            String st4 = context.getResources().getString(
                    R.string.Send_voice_need_sdcard_support);
            Toast.makeText(context, st4, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            wakeLock.acquire();
            recording_layout.setVisibility(View.VISIBLE);
            recordingHint.setText(context.getString(R.string.move_up_to_cancel));
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
            voiceRecorder.startRecording(context);
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();
            recording_layout.setVisibility(View.GONE);
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            return;
        }


    }

    /**
     * 手指上滑,提示松开取消
     */
    public void showReleaseToCancelHint() {
        recordingHint.setText(context.getString(R.string.release_to_cancel));
        recordingHint.setBackgroundResource(R.drawable.ease_recording_text_hint_bg);
    }

    /**
     * 恢复上滑取消的提示
     */
    public void showMoveUpToCancelHint() {
        recordingHint.setText(context.getString(R.string.move_up_to_cancel));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 当手指滑动到按钮外部
     */
    public void discardRecording() {
        // The lock is released whether or not recording was active. The overlay is hidden only
        // when the recorder was still recording, and exceptions from the recorder are ignored.
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recording_layout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 录音完毕,发生ui改变
     */
    public int stopRecoding() {
        // The overlay is hidden and the lock released before the recorder is stopped, so both
        // happen even if stopping throws. The recorder's return value is passed back to the caller
        // unchanged.
        recording_layout.setVisibility(View.GONE);
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stopRecoding();
    }
    /**
     * Delegates to the recorder. After stopRecoding returns a positive length, the touch handler
     * passes this path to sendVoiceMessage.
     */
    public String getVoiceFilePath(){
        return voiceRecorder.getVoiceFilePath();
    }
    public String getVoiceFileName(){
        return voiceRecorder.getVoiceFileName();
    }
    public boolean isRecording(){
        return voiceRecorder.isRecording();
    }

	public void sendVoiceMessage(String filePath, int length) {
	}

	public void sendTextMessage(String content) {
	}
	public void sendImageMessage(String imagePath) {
	}
}
