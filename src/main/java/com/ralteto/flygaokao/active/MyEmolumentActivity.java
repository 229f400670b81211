/*
 * Shows six collectible cards as a single-row grid with a count badge on each, plus a large image
 * of the selected card. onCreate records the screen width, builds one entry per card from four
 * parallel drawable arrays, and wires the views. Each onResume posts a Volley request whose
 * response goes to goSuccess, which rebuilds the counts and refreshes the grid and the large
 * image. The list in data is the same object the adapter holds. The first visit opens
 * ExplainEmolumentActivity once, guarded by a flag in SharedPreferences.
 */
package com.ralteto.flygaokao.active;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.active.entity.EmoluEntity;
import com.ralteto.flygaokao.active.entity.EmolumentEntity;
import com.ralteto.flygaokao.active.json.EmolumentJson;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyEmolumentActivity extends SecondActivity implements View.OnClickListener {
    private GridView grid;
    private MyAdapter adapter;
    /**
     * The adapter holds this same list by reference, so goSuccess's clear and refill show up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private LinkedList<EmolumentEntity> data;
    private ImageView emolument_img;
    /**
     * This must be set before MyAdapter is constructed, because the adapter's item width is
     * derived from it.
     */
    private int widthPixels;
    private ImageView wenqunjun;
    private LinearLayout entire_back;
    SharedPreferences sharedPreferences;
    /**
     * This is the SharedPreferences file name that holds the flag recording whether the
     * explanation was already shown.
     */
    public String Name = "sixDear";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_emolument);
        super.onCreate(savedInstanceState);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        widthPixels = metric.widthPixels;  // 屏幕宽度（像素）
        // initData must run before initView, since the adapter constructor divides by data.size(),
        // and an empty list would cause a division by zero.
        initData();
        initView();
    }

    /**
     * The four arrays are parallel, and index i in each is the same card. reveal and none are the
     * large image when the card is collected or not, and option and noneOption are the grid
     * thumbnails in the same two states.
     */
    private int[] revealImages = new int[]{R.drawable.self_confidence, R.drawable.surpass, R.drawable.refuel, R.drawable.dream, R.drawable.at_full_split, R.drawable.matriculate};
    private int[] noneImages = new int[]{R.drawable.self_confidence1, R.drawable.surpass1, R.drawable.refuel1, R.drawable.dream1, R.drawable.at_full_split1, R.drawable.matriculate1};
    private int[] optionImages = new int[]{R.drawable.self_confidence2, R.drawable.surpass2, R.drawable.refuel2, R.drawable.dream2, R.drawable.at_full_split2, R.drawable.matriculate2};
    private int[] noneOptionImages = new int[]{R.drawable.self_confidence3, R.drawable.surpass3, R.drawable.refuel3, R.drawable.dream3, R.drawable.at_full_split3, R.drawable.matriculate3};

    private void initData() {
        data = new LinkedList<>();
        for (int i = 0; i < revealImages.length; i++) {
            EmolumentEntity entity = new EmolumentEntity(revealImages[i], noneImages[i], optionImages[i], noneOptionImages[i]);
            data.add(entity);
        }
    }

    private void initView() {
        String title = "我的六禄";
        CustomTitleBarBackControl titleBar = (CustomTitleBarBackControl) findViewById(R.id.titleBar);
        titleBar.setTitleBackTextViewText(title);
        titleBar.setOnTitleBarBackListenClick(this);
        TextView rightText = (TextView) TextView.inflate(this,R.layout.title_textview,null);
        rightText.setText("活动说明");
        rightText.setOnClickListener(new RightBtClick());
        titleBar.addRightGroupView(rightText);
        Button invite = (Button) findViewById(R.id.invite);
        invite.setBackgroundResource(AppUtils.getViewColorResources());
        invite.setOnClickListener(this);
        emolument_img = (ImageView) findViewById(R.id.emolument_img);
        // Until the server answers, the large image shows card 0 in its uncollected state.
        emolument_img.setImageResource(noneImages[0]);
        grid = (GridView) findViewById(R.id.lu_grid);
        // There is one column per card, so all six sit in one row.
        grid.setNumColumns(noneImages.length);
        adapter = new MyAdapter(this, data);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EmolumentEntity entity = data.get(i);
                emolument_img.setImageResource(entity.getGatherNum() > 0 ? entity.getRevealMap() : entity.getNoneMap());
                // Records the tapped card so a later response can redraw it, though goSuccess
                // overrides this when the first returned entry carries a type.
                position = i;
            }
        });
        wenqunjun = (ImageView) findViewById(R.id.wenqunjun);
        entire_back = (LinearLayout) findViewById(R.id.entire_back);
        ImageView conceal = (ImageView) findViewById(R.id.conceal);
        conceal.setOnClickListener(this);
    }

    /**
     * Index of the card shown in the large image, set by a grid tap or by the first typed entry of
     * a response.
     */
    private int position = 0;
    /**
     * The loading indicator is shown only on the first resume, so later resumes refresh the counts
     * without it.
     */
    private boolean isFrist = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is written before the explanation starts, so returning from it (which resumes
        // this activity again) does not reopen it.
        if (!getSharepre()) {
            setSharepre(true);
            Intent intent = new Intent(this, ExplainEmolumentActivity.class);
            startActivity(intent);
        }
        if (isFrist) {
            isFrist = false;
            startLoading();
        }
        // The request runs on every resume, so counts reload after returning from the invite
        // screen.
        getSixDeer();
    }

    private void setSharepre(boolean isfirst) {
        sharedPreferences = getSharedPreferences(Name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstSixDear", isfirst);
        editor.commit();
    }

    private boolean getSharepre() {
        sharedPreferences = getSharedPreferences(Name, Context.MODE_PRIVATE);
        // A missing file or key reads as false, meaning the explanation has not been shown yet.
        return sharedPreferences.getBoolean("isFirstSixDear", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite:
                gotoActivity("104", "邀请好友有礼", "", "");
                break;
            case R.id.conceal:
                // Shrinks the figure to half size around its own center over 200 ms, after which
                // the listener hides the whole overlay.
                final ScaleAnimation scale = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(200);
                wenqunjun.startAnimation(scale);
                scale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        entire_back.setVisibility(View.GONE);
                        scale.cancel();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
        }
    }

    private void getSixDeer() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or malformed parse, a non-numeric type, or a type outside 0 to 5 throws
                // inside this block and is only printed. hideLoading still runs below, and the
                // grid may be left partly rebuilt and not notified.
                try {
                    LogUtils.logDebug("我的六禄--response=" + response);
                    Gson gson = new Gson();
                    EmolumentJson json = gson.fromJson(response, EmolumentJson.class);
                    if (json.isSuccess()) {
                        MyEmolumentActivity.this.goSuccess(json);
                    } else {
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the previous counts stay on screen, and only a toast is
                // shown.
                ToastMessage.getInstance().showToast(MyEmolumentActivity.this, getResources().getString(R.string.network_error_toast));
                hideLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request sends the app's default parameters plus the action name that selects
                // this query on the server.
                Map<String, String> map = AppUtils.getDefaultParams(MyEmolumentActivity.this);
                map.put("action", "getSixDeer");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }

        };
        stringRequest.setTag("getSixDeer");
        // Cancelling by the shared tag before adding drops any still-pending request, so quick
        // repeated resumes leave just the newest one in flight.
        MyApplication.getHttpQueues().cancelAll("getSixDeer");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    private void goSuccess(EmolumentJson json) {
        // start from fresh counts so repeated loads do not add up
        data.clear();
        for (int i = 0; i < revealImages.length; i++) {
            // The rebuild must follow the same array order as initData so each index keeps
            // pointing at the same card.
            data.add(new EmolumentEntity(revealImages[i], noneImages[i], optionImages[i], noneOptionImages[i]));
        }
        List<EmoluEntity> entities = json.getData();
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getType() != null && !entities.get(i).getType().equals("")) {
                // The type string is used directly as a card index. For example, entries with
                // types "2", "2" and "5" give card 2 a count of 2 and card 5 a count of 1, and
                // they set position to 2. Entries with a null or empty type are skipped.
                int type = Integer.parseInt(entities.get(i).getType());
                data.get(type).addGatherNum();
                // Only entry 0 can move the selection. If that entry has no type, position keeps
                // its previous value.
                if (i == 0) {
                    position = type;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // A null or empty isOver counts as 0. Any positive value, such as "1", shows the overlay,
        // and nothing here hides it again.
        int isOver = json.getIsOver() != null && !json.getIsOver().equals("") ? Integer.parseInt(json.getIsOver()) : 0;
        if (isOver > 0) {
            entire_back.setVisibility(View.VISIBLE);
        }
        EmolumentEntity entity = data.get(position);
        emolument_img.setImageResource(entity.getGatherNum() > 0 ? entity.getRevealMap() : entity.getNoneMap());
    }

    class MyAdapter extends BaseAdapter {
        Context mContext;
        LinkedList<EmolumentEntity> datas;
        private int itemWidth;

        public MyAdapter(Context context, LinkedList<EmolumentEntity> datas) {
            this.mContext = context;
            this.datas = datas;
            // Items share the screen width minus a 20 px margin, using integer division. For
            // example, 1080 px gives (1080 - 20) / 6 = 176 px per item.
            itemWidth = (widthPixels - 20) / datas.size();
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            EmolumentEntity entity = (EmolumentEntity) getItem(i);
            MyHolder holder;
            if (view == null) {
                holder = new MyHolder();
                ActionActivity itemActivity = new ActionActivity(mContext, R.layout.emolument_item, null);
                holder.itemImage = (ImageView) itemActivity.findViewById(R.id.item_image);
                holder.itemNum = (TextView) itemActivity.findViewById(R.id.item_number);
                view = itemActivity.getView();
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }
            // Only the height is set, giving a 2:3 portrait shape from the item width less 5 px.
            // For example, (176 - 5) * 3 / 2 = 256 px.
            holder.itemImage.getLayoutParams().height = (itemWidth - 5) * 3 / 2;
            Glide.with(context).load(entity.getGatherNum() > 0 ? entity.getOptionMap() : entity.getNoneOptionMap()).into(holder.itemImage);
            // Both branches set the badge because views are recycled. Without the reset, a
            // recycled view could keep an old "x2" on a card that has none.
            if (entity.getGatherNum() > 0) {
                holder.itemNum.setVisibility(View.VISIBLE);
                holder.itemNum.setText("x" + entity.getGatherNum());
            } else {
                holder.itemNum.setText("");
                holder.itemNum.setVisibility(View.GONE);
            }
            return view;
        }

        class MyHolder {
            ImageView itemImage;
            TextView itemNum;
        }
    }

    /**
     * Opens the explanation on demand, whatever the first-visit flag holds.
     */
    class RightBtClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            startActivity(new Intent(MyEmolumentActivity.this, ExplainEmolumentActivity.class));
        }
    }
}
