/*
 * Feeds a swipe-enabled list of InformationEntity rows, followed by one trailing add row, and lets
 * the user select several rows. A long press on an entity row switches all rows into selection
 * mode (isCheck). In that mode, taps on a row or its right icon toggle the entity's item ID in the
 * shared map instead of opening the item. Each toggle hands that same map to the
 * OnItemCheckedChangeListener. Outside selection mode, taps on entity rows and on the add row go
 * to the OnItemClickListener with the row position.
 */
package com.ralteto.flygaokao.goToCollege.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.goToCollege.swipemenu.BaseSwipListAdapter;
import com.ralteto.flygaokao.interfaces.OnItemClickListener;
import com.ralteto.flygaokao.view.ActionActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolmateTopicAdapter extends BaseSwipListAdapter {
    private Context context;
    private List<InformationEntity> entities;

    private OnItemCheckedChangeListener changeListener;
    private OnItemClickListener itemClickListener;

    /**
     * Selection-mode flag: set by a long press or setCheck, and read on every bind and every tap.
     */
    private boolean isCheck = false;
    private int count = -1;
    //保存状态改变
    private Map<String, Object> map = new HashMap<String, Object>();
    private Map<Integer, Boolean> judge = new HashMap<Integer, Boolean>();

    public SchoolmateTopicAdapter(Context context) {
        this.context = context;
    }

    public SchoolmateTopicAdapter(Context context, List<InformationEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Replaces the list reference without notifying the list, so rows change only on the next
     * notifyDataSetChanged or rebind.
     */
    public void setData(List<InformationEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // One extra row for the add entry at the end: 3 entities give a count of 4, and a null
        // list gives 1, so only the add row shows.
        return entities != null ? entities.size() + 1 : 1;
    }

    @Override
    public InformationEntity getItem(int position) {
        // getView calls this only for type-1 rows, because the add row's position has no entity
        // behind it.
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is type 0, the add row, and every other position is type 1; with 3
        // entities, position 3 is type 0 and positions 0 to 2 are type 1.
        return position == getCount() - 1 ? 0 : 1;
    }

    /**
     * Two types keep add-row and entity-row views in separate recycle pools, so a convertView's
     * tag is always a holder built for the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // The add row has no entity to delete.
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Listeners are reattached on every bind because a recycled view may now show another
        // position and entity, and the captured values must match the current row.
        switch (getItemViewType(position)) {
            case 0:
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    // The add row's holder fills only add_item_parent and save_topic, so its
                    // entity fields stay null.
                    ActionActivity a = new ActionActivity(context, R.layout.item_schoolmate_topic_save, null);
                    holder.add_item_parent = a.findViewById(R.id.add_item_parent);
                    holder.save_topic = (ImageView) a.findViewById(R.id.item_save_topic);
                    convertView = a.getView();
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.add_item_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem(v, position);
                    }
                });
                break;
            case 1:
                final InformationEntity entity = getItem(position);
                if (convertView == null) {
                    holder = new ViewHolder();
                    ActionActivity a = new ActionActivity(context, R.layout.item_schoolmate_topic, null);
                    holder.item_parent = a.findViewById(R.id.item_parent);
                    holder.item_head = (ImageView) a.findViewById(R.id.item_school_head);
                    holder.item_title = (TextView) a.findViewById(R.id.item_school_name);
                    holder.item_referral = (TextView) a.findViewById(R.id.item_school_referral);
                    holder.item_right = (ImageView) a.findViewById(R.id.item_right);
                    holder.item_check = (CheckBox) a.findViewById(R.id.item_check);
                    convertView = a.getView();
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // An empty image falls back to the null2 drawable, which also replaces any picture
                // left over from a recycled row.
                if (!TextUtils.isEmpty(entity.getImage())) {
                    ImageLoader.getInstance().displayImage(
                            AppUtils.InitUrlNoParm(entity.getImage(), context), holder.item_head,
                            AppUtils.getImageLoaderOptions());
                } else {
                    holder.item_head.setImageResource(R.drawable.null2);
                }
                holder.item_title.setText(entity.getTitle());
                holder.item_referral.setText(entity.getDescription());

                // In selection mode the right icon reflects whether this ID is in map and toggles
                // it when tapped; otherwise it shows icon_guide_right_black and ignores taps.
                if (isCheck) {
                    if (map.get(entity.getItemID()) == null) {
                        holder.item_right.setImageResource(R.drawable.check_false);
                    } else {
                        holder.item_right.setImageResource(R.drawable.check_true);
                    }
                    holder.item_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (map.get(entity.getItemID()) == null) {
                                holder.item_right.setImageResource(R.drawable.check_true);
                                map.put(entity.getItemID(), entity.getItemID());
                            } else {
                                holder.item_right.setImageResource(R.drawable.check_false);
                                map.remove(entity.getItemID());
                            }
                            if (changeListener != null) {
                                changeListener.onResult(map);
                            }
                        }
                    });
                    holder.item_parent.setOnLongClickListener(null);
                } else {
                    holder.item_right.setImageResource(R.drawable.icon_guide_right_black);
                    holder.item_right.setOnClickListener(null);
                    holder.item_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            longItem(view, holder, position);
                            return true;
                        }
                    });
                }

                // The checkbox adds or removes this entity's ID in the same shared map and reports
                // the whole map, just like a tap in selection mode.
                holder.item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        if (checked) {
                            map.put(entity.getItemID(), entity.getItemID());
                        } else {
                            map.remove(entity.getItemID());
                        }
                        if (changeListener != null) {
                            changeListener.onResult(map);
                        }
                    }
                });

                // In selection mode a tap toggles the row: an unselected ID goes into map with the
                // check_true icon, and a second tap removes it and shows check_false. Outside
                // selection mode the tap is forwarded as an item click.
                holder.item_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCheck) {
                            if (map.get(entity.getItemID()) == null) {
                                holder.item_right.setImageResource(R.drawable.check_true);
                                map.put(entity.getItemID(), entity.getItemID());
                            } else {
                                holder.item_right.setImageResource(R.drawable.check_false);
                                map.remove(entity.getItemID());
                            }
                            if (changeListener != null) {
                                changeListener.onResult(map);
                            }
                        } else {
                            clickItem(v, position);
                        }
                    }
                });

                // In selection mode this returns false, leaving the long press unconsumed;
                // otherwise it starts selection with this row already picked.
                holder.item_parent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (isCheck) {
                            return false;
                        }
                        longItem(v, holder, position);
                        return true;
                    }
                });
                break;
        }

        return convertView;
    }

    class ViewHolder {
        View item_parent;
        ImageView save_topic;//添加主题
        ImageView item_head;
        TextView item_title;
        TextView item_referral;
        ImageView item_right;
        CheckBox item_check;
        View add_item_parent;
    }

    /**
     * The add row reports position getCount() - 1, so the listener must tell it apart from entity
     * rows by that position.
     */
    private void clickItem(View view, int position) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(view, position);
    }

    /**
     * Enters selection mode: the flag and notifyDataSetChanged make every row rebind with check
     * icons. The pressed row is ticked at once, and its ID goes into map so the rebind keeps the
     * tick. The position must be an entity row.
     */
    private void longItem(View view, ViewHolder holder, int position) {
        isCheck = true;
        notifyDataSetChanged();
        holder.item_right.setImageResource(R.drawable.check_true);
        map.put(entities.get(position).getItemID(), entities.get(position).getItemID());
        if (changeListener != null) {
            changeListener.onResult(map);
        }
    }


    /**
     * Receives the adapter's own map after each change, not a copy, so its keys are the currently
     * selected item IDs.
     */
    public interface OnItemCheckedChangeListener {
        public void onResult(Map<String, Object> map);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setChangeListener(OnItemCheckedChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Sets only the flag: rows are not refreshed and map is not cleared, so previously selected
     * IDs stay in it.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
