/*
 * Binds InformationTagEntity items into grid cells that show an image, a title, a description and
 * a favourite count, and opens the item's screen through the host BaseActivity when a cell is
 * tapped. Each new cell is built from information_grid1_item by ActionActivity. Its views are
 * looked up once and cached in a ListViewGroupItem stored as the cell's tag, and recycled cells
 * reuse that holder. The list passed in is kept by reference, and the MyGridView passed in is
 * asked for focus on every bind.
 */
package com.ralteto.flygaokao.exam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InformationGrid1Adapter extends BaseAdapter
{

    private List<InformationTagEntity> informationTagEntities = new ArrayList<InformationTagEntity>();
    private Context context;
    private LayoutInflater inflater;
    private BaseActivity activity;
    private MyGridView myGridView;

    public InformationGrid1Adapter(Context context, List<InformationTagEntity> informationTagEntities, MyGridView myGridView)
    {
        this.context = context;
        // The cast runs in the constructor, so the context must be a BaseActivity or construction
        // fails with ClassCastException. The cell click relies on this activity.
        activity = (BaseActivity) context;
        this.informationTagEntities = informationTagEntities;
        inflater = LayoutInflater.from(context);
        this.myGridView = myGridView;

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
        final InformationTagEntity entity = informationTagEntities.get(position);
        ListViewGroupItem listViewGroupItem = null;
        if (convertView == null)
        {
            listViewGroupItem = new ListViewGroupItem();
            // A new cell is built by ActionActivity from information_grid1_item. Its views are
            // found through that object, and its getView result becomes the cell that is tagged
            // and recycled.
            ActionActivity actionActivity = new ActionActivity(context, R.layout.information_grid1_item, null);
            listViewGroupItem.information_grid1_item_layout = (LinearLayout) actionActivity.findViewById(R.id.information_grid1_item_layout);
            listViewGroupItem.information_grid1_item_IMG = (ImageView) actionActivity.findViewById(R.id.information_grid1_item_IMG);
            listViewGroupItem.information_grid1_item_universityName = (TextView) actionActivity.findViewById(R.id.information_grid1_item_universityName);
            listViewGroupItem.information_grid1_item_universityIntroduce = (TextView) actionActivity.findViewById(R.id.information_grid1_item_universityIntroduce);
            listViewGroupItem.information_grid1_item_BTN = (LinearLayout) actionActivity.findViewById(R.id.information_grid1_item_BTN);
            listViewGroupItem.information_grid1_item_xihuan = (TextView) actionActivity.findViewById(R.id.information_grid1_item_xihuan);
            convertView = actionActivity.getView();
            convertView.setTag(listViewGroupItem);
        } else
        {
            listViewGroupItem = (ListViewGroupItem) convertView.getTag();
        }

        String strImg = AppUtils.InitUrlNoParm(entity.getImage(), context);
        myGridView.requestFocus();
        // A null or empty URL from InitUrlNoParm shows the jz2 drawable, so a recycled cell does
        // not keep the previous item's picture.
        if (!TextUtils.isEmpty(strImg))
        {
            ImageLoader.getInstance().displayImage(strImg, listViewGroupItem.information_grid1_item_IMG, AppUtils.getImageLoaderOptions());
        } else
        {
            listViewGroupItem.information_grid1_item_IMG.setImageResource(R.drawable.jz2);
        }
        listViewGroupItem.information_grid1_item_universityName.setText(entity.getTitle());

        listViewGroupItem.information_grid1_item_universityIntroduce.setText(entity.getDescription());
        // An empty favourite count is shown as "0"; any other string, such as "12", is shown as
        // given.
        if ("".equals(entity.getFavouriteCount()))
        {
            listViewGroupItem.information_grid1_item_xihuan.setText("0");

        } else
        {
            listViewGroupItem.information_grid1_item_xihuan.setText(entity.getFavouriteCount());

        }
        // The whole cell layout takes the click and passes the entity's title, not its detail
        // title, as the screen title. The listener is replaced on each bind so it matches the
        // current entity.
        listViewGroupItem.information_grid1_item_layout.setOnClickListener(new NoRepeatClickListener()
        {
            @Override
            public void noRepeatClick(View v)
            {
                activity.gotoActivity(entity.getModule(), entity.getTitle(), entity.getParam(), entity.getExtend());
            }
        });
        getViewWidth(convertView);


        return convertView;
    }


    /**
     * Returns the view's width in pixels, or 0 for null. A view that has not been laid out yet
     * also reports 0.
     */
    public int getViewWidth(View v)
    {
        if (v != null)
        {
            return v.getWidth();
        } else
        {
            return 0;
        }
    }


    private final class ListViewGroupItem
    {
        ImageView information_grid1_item_IMG;
        TextView information_grid1_item_universityName;
        TextView information_grid1_item_universityIntroduce;
        TextView information_grid1_item_xihuan;
        LinearLayout information_grid1_item_BTN;
        LinearLayout information_grid1_item_layout;

    }

}
