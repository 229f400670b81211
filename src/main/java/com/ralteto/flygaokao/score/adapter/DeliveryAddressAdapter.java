/*
 * Lists delivery addresses, marks the default one, and lets the user make another address the
 * default, open one for editing, or delete one after confirming. Each action posts a Volley
 * request on the shared application queue, using the URL and base parameters from AppUtils plus an
 * action name and the row's item ID. Gson parses each reply into DefaultJson or ChooseAddressJson.
 * The adapter keeps the default row's index in position and updates it after a successful
 * set-default or delete, then redraws the list. One loading dialog is shown before each request
 * and dismissed in each of its callbacks.
 */
package com.ralteto.flygaokao.score.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.json.ChooseAddressJson;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.score.RedactAddressActivity;
import com.ralteto.flygaokao.score.entity.AddressEntity;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.List;
import java.util.Map;

public class DeliveryAddressAdapter extends BaseAdapter {

    /**
     * Held as an Activity, not a plain Context, because getAddressDetail calls
     * startActivityForResult, so the edit screen's result returns to this activity.
     */
    private Activity mContext;
    /**
     * Built once in the constructor and reused by all three requests, so at most one loading
     * dialog exists per adapter.
     */
    private Dialog progressDialog;
    /**
     * The list passed in is kept as is, not copied, so remove and setIsDefault change the caller's
     * list too.
     */
    private List<AddressEntity> entitys;
    /**
     * Index of the default address in entitys, or -1 when none is known. The constructor and
     * getView set it, doSetDefaultAddress moves it, and doDeleteAddress shifts or clears it.
     */
    private int position = -1;

    public DeliveryAddressAdapter(Activity mContext, List<AddressEntity> entitys) {
        super();
        this.mContext = mContext;
        this.entitys = entitys;
        progressDialog = Util.createLoadingDialog(mContext, "请稍等...", true, 0);
        // Finds the row whose isDefault is "1". If several match, the last one wins. A null
        // isDefault throws NullPointerException here.
        for (int i = 0; i < entitys.size(); i++) {
            if (entitys.get(i).getIsDefault().equals("1")) {
                position = i;
            }
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return entitys != null ? entitys.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return entitys.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressEntity entity = (AddressEntity) getItem(position);
        MyHolder holder = null;
        // A new row is inflated through ActionActivity and its views are cached in a MyHolder on
        // the tag. A recycled row reuses that holder and skips the lookups.
        if (convertView == null) {
            holder = new MyHolder();
            ActionActivity activity = new ActionActivity(mContext,
                    R.layout.delivery_address_item, null);
            holder.delivery_name = (TextView) activity
                    .findViewById(R.id.delivery_name);
            holder.delivery_phone = (TextView) activity
                    .findViewById(R.id.delivery_phone);
            holder.defaultText = (TextView) activity.findViewById(R.id.default_text);
            holder.delivery_address = (TextView) activity
                    .findViewById(R.id.delivery_address);
            holder.seting_group = (RadioGroup) activity
                    .findViewById(R.id.seting_group);
            holder.seting_default = (TextView) activity
                    .findViewById(R.id.seting_default);
            holder.redact = (Button) activity.findViewById(R.id.redact);
            holder.delete = (Button) activity.findViewById(R.id.delete_address);
            convertView = activity.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Name and mobile are joined by two spaces. The default row appends two more spaces and a
        // label, which the span offset below relies on.
        String topTitle = entity.getName() + "  " + entity.getMobile();
        holder.delivery_name.setText(entity.getName());
        holder.delivery_address.setText(entity.getAddress());
        // Span example: a name of length 2 and an 11-digit mobile give a span start of 2 + 11 + 4
        // = 17. Index 17 is the first character after the second pair of spaces, so only the
        // trailing label is colored red.
        if (entity.getIsDefault().equals("1")) {
            // Rendering a default row also records its index, so position follows the data even
            // when isDefault changes outside this adapter.
            this.position = position;
            topTitle += "  默认地址";
            SpannableStringBuilder style = new SpannableStringBuilder(topTitle);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#E63B4D"));
            style.setSpan(redSpan, entity.getName().length() + entity.getMobile().length() + 4, topTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.delivery_name.setText(style);
            setDrawableLeft(holder.seting_default, R.drawable.checked_on);
        } else {
            holder.delivery_name.setText(topTitle);
            setDrawableLeft(holder.seting_default, R.drawable.checked_off);
        }

        // Listeners are set again on every bind so they capture this row's entity and position
        // rather than those of a row this view showed before.
        holder.seting_default.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!entity.getIsDefault().equals("1")) {
                    doSetDefaultAddress(position);
                } else {
                    ToastMessage.getInstance().showToast(mContext, "已经是默认地址");
                }
            }
        });

        // Shows the loader first. getAddressDetail dismisses it in both callbacks.
        holder.redact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog.show();
                getAddressDetail(position);

            }
        });
        // Deletion goes through a confirmation dialog. Only its OK button sends the request.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(position);
            }

        });

        // Tapping anywhere on the row behaves like tapping the set-default control.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!entity.getIsDefault().equals("1")) {
                    doSetDefaultAddress(position);
                } else {
                    ToastMessage.getInstance().showToast(mContext, "已经是默认地址");
                }

            }
        });
        return convertView;
    }

    /**
     * setCompoundDrawables draws a drawable only if its bounds are already set, so the bounds are
     * sized to the drawable's minimum width and height first.
     */
    private void setDrawableLeft(TextView v, int imgId) {
        Drawable d = mContext.getResources().getDrawable(imgId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        v.setCompoundDrawables(d, null, null, null);
    }

    /**
     * 删除地址的dialog
     *
     */

    private void showDialog(final int position) {

        // OK shows the loader and starts the delete. Cancel only closes the dialog.
        CustomDialog mCustomDialog = new CustomDialog(mContext, "提示", "确认删除收货地址吗？", "取消", "确认");
        mCustomDialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {

            @Override
            public void onCustomDialogOKClick() {
                progressDialog.show();
                doDeleteAddress(position);
            }

            @Override
            public void onCustomDialogCancelClick() {
            }
        });
        mCustomDialog.show();
    }

    /**
     * 设置默认地址
     */
    private final String DO_SetDefaultAddress = "doSetDefaultAddress";

    /**
     * Sends the set-default request for row pos. On success the old default, if any, is cleared
     * and pos becomes the new default locally, without reloading the list.
     */
    private void doSetDefaultAddress(final int pos) {
        progressDialog.show();
        String strURL = AppUtils.getURL(mContext);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {

                        try {
                            progressDialog.dismiss();
                            LogUtils.logDebug("设置默认收货地址=" + s);
                            Gson gson = new Gson();
                            DefaultJson defaultJson = gson.fromJson(s, DefaultJson.class);
                            // For example, with the default at 0 and pos 2: row 0 becomes "0", row
                            // 2 becomes "1", and position becomes 2. On failure nothing changes
                            // except the server message toast.
                            if (defaultJson.isSuccess()) {
                                if (position >= 0) {
                                    entitys.get(position).setIsDefault("0");
                                }
                                entitys.get(pos).setIsDefault("1");
                                position = pos;
                            } else {
                                ToastMessage.getInstance().showToast(mContext, defaultJson.getMessage());
                            }
                            // Redraws on both outcomes so the check icons match the data again.
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyDataSetChanged();
                            ToastMessage.getInstance().showToast(mContext,mContext.getResources().getString(R.string.network_error_toast));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                notifyDataSetChanged();
                ToastMessage.getInstance().showToast(mContext,mContext.getResources().getString(R.string.network_error_toast));

            }
        }) {

            // Volley calls this when it builds the request body, so the ID is read from entitys at
            // send time rather than when the method was called.
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(mContext);
                params.put("action", DO_SetDefaultAddress);
                params.put("addressID", entitys.get(pos).getItemID());
                AppUtils.printUrlWithParams(params, mContext);
                return params;
            }
        };
        // The tag lets the cancelAll below find older pending set-default requests. They are
        // cancelled before this one is queued.
        stringRequest.setTag(DO_SetDefaultAddress);
        // 取消队列里面旧的连接，只保留新的连接
        MyApplication.getHttpQueues().cancelAll(DO_SetDefaultAddress);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * 获取地址的详情
     */
    private final String GET_AddressDetail = "getAddressDetail";

    /**
     * Fetches the full record of one address, then opens RedactAddressActivity with request code
     * 0. The result goes to the hosting activity, not to this adapter. The caller must show
     * progressDialog first.
     */
    private void getAddressDetail(final int position) {
        String strURL = AppUtils.getURL(mContext);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            progressDialog.dismiss();
                            LogUtils.logDebug("获取收藏地址详细=" + s);

                            Gson gson = new Gson();
                            ChooseAddressJson addressJson = gson.fromJson(s,
                                    ChooseAddressJson.class);
                            if (addressJson.isSuccess()) {
                                // Only the first returned item is used. An empty list throws, and
                                // the catch below reports it.
                                AddressEntity entity = addressJson.getData().get(0);
                                Intent intent = new Intent(mContext, RedactAddressActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "填写收货地址");
                                // putSerializable compiles only because AddressEntity is
                                // Serializable. The edit screen reads it under the key "entity".
                                bundle.putSerializable("entity", entity);
                                intent.putExtras(bundle);
                                mContext.startActivityForResult(intent, 0);
                            } else {
                                ToastMessage.getInstance().showToast(mContext, addressJson.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastMessage.getInstance().showToast(mContext,mContext.getResources().getString(R.string.network_error_toast));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                progressDialog.dismiss();
                ToastMessage.getInstance().showToast(mContext,mContext.getResources().getString(R.string.network_error_toast));
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(mContext);
                params.put("action", GET_AddressDetail);
                params.put("addressID", entitys.get(position).getItemID());
                AppUtils.printUrlWithParams(params, mContext);
                return params;
            }
        };
        stringRequest.setTag(GET_AddressDetail);
        // 取消队列里面旧的连接，只保留新的连接
        MyApplication.getHttpQueues().cancelAll(GET_AddressDetail);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * 删除收货地址
     */
    private final String DO_DeleteAddress = "doDeleteAddress";

    /**
     * Deletes the address at this index on the server, then removes it from the local list. The
     * caller shows the loader first.
     */
    private void doDeleteAddress(final int position) {
        String strURL = AppUtils.getURL(mContext);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            progressDialog.dismiss();
                            LogUtils.logDebug("删除收货地址=" + s);
                            Gson gson = new Gson();
                            DefaultJson defaultJson = gson.fromJson(s, DefaultJson.class);

                            if (defaultJson.isSuccess()) {
                                // position is shifted to keep pointing at the same entry. With the
                                // default at 3: deleting row 1 gives 2, deleting row 3 gives -1,
                                // and deleting row 5 leaves 3.
                                entitys.remove(position);
                                if (position < DeliveryAddressAdapter.this.position) {
                                    DeliveryAddressAdapter.this.position--;
                                } else if (position == DeliveryAddressAdapter.this.position) {
                                    DeliveryAddressAdapter.this.position = -1;
                                }
                                notifyDataSetChanged();
                            } else {
                                ToastMessage.getInstance().showToast(mContext, defaultJson.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastMessage.getInstance().showToast(mContext,mContext.getResources().getString(R.string.network_error_toast));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                progressDialog.dismiss();
                ToastMessage.getInstance().showToast(mContext,mContext.getResources().getString(R.string.network_error_toast));
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(mContext);
                params.put("action", DO_DeleteAddress);
                // Runs at send time, so the index must still refer to the same entry when Volley
                // builds the body.
                params.put("addressID", entitys.get(position).getItemID());
                AppUtils.printUrlWithParams(params, mContext);
                return params;
            }
        };
        stringRequest.setTag(DO_DeleteAddress);
        // 取消队列里面旧的连接，只保留新的连接
        MyApplication.getHttpQueues().cancelAll(DO_DeleteAddress);
        MyApplication.getHttpQueues().add(stringRequest);

    }

    /**
     * Cached child views for one row, stored as the row view's tag.
     */
    class MyHolder {
        TextView delivery_name;
        TextView delivery_phone;
        TextView defaultText;
        TextView delivery_address;
        RadioGroup seting_group;
        TextView seting_default;
        Button redact;
        Button delete;
    }

}
