/*
 * Binds InformationTagEntity items as product cards inside a PullToRefreshListView. Each card
 * shows an image, name, description, follower count, current price, struck-through old price,
 * points and buyer count. Cards are built from information_grid2_item by ActionActivity, and their
 * views are cached in a ListViewGroupItem tag so recycled cards are rebound in place. The list
 * width sets each card's image frame height, the position sets alternating side margins, and a tap
 * forwards the entity's module, detail title, param and extend to the host BaseActivity.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.StrokeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InformationGrid2Adapter extends BaseAdapter
{

    private List<InformationTagEntity> informationTagEntities = new ArrayList<InformationTagEntity>();
    private Context context;
    private BaseActivity activity;
    private PullToRefreshListView pullToRefreshListView;

    public InformationGrid2Adapter(Context context, List<InformationTagEntity> informationTagEntities, PullToRefreshListView pullToRefreshListView)
    {
        this.context = context;
        // The context must be a BaseActivity. The cast runs here at construction, and every card's
        // click uses this activity.
        activity = (BaseActivity) context;
        this.informationTagEntities = informationTagEntities;
        this.pullToRefreshListView = pullToRefreshListView;
    }

    @Override
    public int getCount()
    {
        return informationTagEntities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Declared final so the click listener below reads the entity of this bind.
        final InformationTagEntity entity = informationTagEntities.get(position);
        ListViewGroupItem listViewGroupItem = null;
        if (convertView == null)
        {
            listViewGroupItem = new ListViewGroupItem();
            // Each new card is built by ActionActivity from information_grid2_item. All thirteen
            // holder fields are filled from it before its root view is tagged with the holder.
            ActionActivity actionActivity = new ActionActivity(context, R.layout.information_grid2_item, null);
            listViewGroupItem.information_grid2_item_IMG = (ImageView) actionActivity.findViewById(R.id.information_grid2_item_IMG);
            listViewGroupItem.information_grid2_item_jiage = (StrokeTextView) actionActivity.findViewById(R.id.information_grid2_item_jiage);
            listViewGroupItem.information_grid2_item_name = (TextView) actionActivity.findViewById(R.id.information_grid2_item_name);
            listViewGroupItem.information_grid2_item_jieshao = (TextView) actionActivity.findViewById(R.id.information_grid2_item_jieshao);
            listViewGroupItem.information_grid2_item_guanzhu = (TextView) actionActivity.findViewById(R.id.information_grid2_item_guanzhu);
            listViewGroupItem.information_fram2 = (FrameLayout) actionActivity.findViewById(R.id.information_fram2);
            listViewGroupItem.information_grid2_linear = (LinearLayout) actionActivity.findViewById(R.id.information_grid2_linear);
            listViewGroupItem.information_grid2_item_jiage1 = (TextView) actionActivity.findViewById(R.id.information_grid2_item_jiage1);
            listViewGroupItem.information_grid2_item_jiage_old = (TextView) actionActivity.findViewById(R.id.information_grid2_item_jiage_old);
            listViewGroupItem.information_grid2_item_payCount = (TextView) actionActivity.findViewById(R.id.information_grid2_item_payCount);
            listViewGroupItem.information_grid2_item_payM = (LinearLayout) actionActivity.findViewById(R.id.information_grid2_item_payM);
            listViewGroupItem.information_grid2_item_payP = (LinearLayout) actionActivity.findViewById(R.id.information_grid2_item_payP);
            listViewGroupItem.information_grid2_item_jifen1 = (TextView) actionActivity.findViewById(R.id.information_grid2_item_jifen1);
            convertView = actionActivity.getView();
            convertView.setTag(listViewGroupItem);
        } else
        {
            listViewGroupItem = (ListViewGroupItem) convertView.getTag();
        }
        // Fresh layout params are set on every bind, so a recycled card does not keep the margins
        // of its old position.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Parity of the position picks the margins, in pixels. Position 0 gives (0+1)%2 = 1, so
        // the card gets a 15 right margin; position 1 gives 0, so it gets a 15 left margin. Both
        // get 15 top and bottom.
        if ((position + 1) % 2 == 1)
        {
            layoutParams.setMargins(0, 15, 15, 15);
        } else if ((position + 1) % 2 == 0)
        {
            layoutParams.setMargins(15, 15, 0, 15);
        }
        listViewGroupItem.information_grid2_linear.setLayoutParams(layoutParams);

        String strImg = AppUtils.InitUrlNoParm(entity.getImage(), context);
        // Frame height is half the list width minus AppUtils.dip2px(context, 20). A 1080 px list
        // with dip2px returning 60 gives 540 - 60 = 480. Before the list is laid out its width is
        // 0, so the height is left as the layout gave it until a later bind.
        if (pullToRefreshListView.getWidth() > 0)
        {
            listViewGroupItem.information_fram2.getLayoutParams().height = Math.max(0, (pullToRefreshListView.getWidth()) / 2 - AppUtils.dip2px(context, 20));
        }
        if (!TextUtils.isEmpty(strImg))
        {
            ImageLoader.getInstance().displayImage(strImg, listViewGroupItem.information_grid2_item_IMG, AppUtils.getImageLoaderOptions());
        } else
        {
            listViewGroupItem.information_grid2_item_IMG.setImageResource(R.drawable.jz2);
        }

        listViewGroupItem.information_grid2_item_name.setText(entity.getTitle());
        listViewGroupItem.information_grid2_item_jieshao.setText(entity.getDescription());
        // Type "0" or empty shows the payM block and hides payP, and type "1" does the reverse.
        // Any other value changes neither, so a recycled card keeps the visibility its previous
        // item set.
        if ("0".equals(entity.getType()) || "".equals(entity.getType()))
        {
            listViewGroupItem.information_grid2_item_payM.setVisibility(View.VISIBLE);
            listViewGroupItem.information_grid2_item_payP.setVisibility(View.GONE);
        } else if ("1".equals(entity.getType()))
        {
            listViewGroupItem.information_grid2_item_payM.setVisibility(View.GONE);
            listViewGroupItem.information_grid2_item_payP.setVisibility(View.VISIBLE);
        }
        // The StrokeTextView price is always cleared; the prices shown come from jiage1 and
        // jiage_old below.
        listViewGroupItem.information_grid2_item_jiage.setText("");
        // An empty follower count shows "0"; otherwise the string is shown as given.
        if ("".equals(entity.getFavouriteCount()))
        {
            listViewGroupItem.information_grid2_item_guanzhu.setText("0");
        } else
        {
            listViewGroupItem.information_grid2_item_guanzhu.setText(entity.getFavouriteCount());
        }
        // The current price gets a currency prefix, so "25" becomes "￥25". The old price gets the
        // same prefix plus a strike-through paint flag, points get the 积分 (points) suffix, and the
        // pay count gets the 人付款 (people paid) suffix.
        listViewGroupItem.information_grid2_item_jiage1.setText("￥" + entity.getProductPrice());
        listViewGroupItem.information_grid2_item_jiage_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        listViewGroupItem.information_grid2_item_jiage_old.setText("￥" + entity.getDisplayPrice());
        listViewGroupItem.information_grid2_item_jifen1.setText(entity.getPoint() + "积分");
        listViewGroupItem.information_grid2_item_payCount.setText(entity.getPayCount() + "人付款");
        // The whole card takes the click and passes the detail title rather than the title. The
        // listener is replaced on each bind so it targets the current entity.
        convertView.setOnClickListener(new NoRepeatClickListener()
        {
            @Override
            public void noRepeatClick(View v)
            {
                activity.gotoActivity(entity.getModule(), entity.getDetailTitle(), entity.getParam(), entity.getExtend());
            }
        });
        return convertView;
    }

    private final class ListViewGroupItem
    {
        ImageView information_grid2_item_IMG;
        StrokeTextView information_grid2_item_jiage;
        TextView information_grid2_item_name;
        TextView information_grid2_item_jieshao;
        TextView information_grid2_item_guanzhu;
        TextView information_grid2_item_jiage1;
        TextView information_grid2_item_jiage_old;//原价
        FrameLayout information_fram2;
        LinearLayout information_grid2_linear;
        LinearLayout information_grid2_item_payM;
        LinearLayout information_grid2_item_payP;
        TextView information_grid2_item_payCount;
        TextView information_grid2_item_jifen1;

    }

}
