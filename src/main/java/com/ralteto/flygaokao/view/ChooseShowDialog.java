/*
 * Shows a title-less dialog holding a single-choice list and reports the tapped row to a caller's
 * Handler. The caller picks a mode with one of the CHOOSE* codes and passes either a ClassEntity
 * list (year mode) or a ScienceEntity list (the other modes), together with the Handler to notify.
 * On create, initView picks a ChooseShowAdapter for that mode. A tap packs the row's text and key
 * into a Bundle, sends it as Message.obj with the mode as Message.what, then dismisses the dialog.
 * Mode and list must come through the list constructors before show(), because the theme
 * constructors leave them unset.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.my.Entity.ClassEntity;

import java.util.List;

public class ChooseShowDialog extends Dialog {
    /**
     * Mode codes, passed in as value and echoed back as Message.what so one Handler can tell the
     * selections apart. They are compared with == against mvalue and the adapter type, so each
     * must stay distinct.
     */
    public static int CHOOSEYEAR=123;
    public static int CHOOSEKELEI=1234;
    public static int CHOOSEPICI=125;
    public static int CHOOSEXINGZHI=126;
    public static int CHOOSESCHOOL=127;
    /**
     * Selected mode. It stays 0 when the dialog is built through a theme constructor, and 0
     * matches no CHOOSE* code.
     */
    public int mvalue;
    private Context context;
    /**
     * Rows for CHOOSEYEAR, read both by the click listener and by the adapter's count and text.
     */
    private List<ClassEntity> classEntities;
    /**
     * Rows for the CHOOSEKELEI, CHOOSEPICI and CHOOSEXINGZHI modes.
     */
    private List<ScienceEntity> scienceEntities;
    private ListView mShowChoose;
    private ChooseShowAdapter adapter;

    /**
     * Receives the year selection; only the ClassEntity constructor sets it.
     */
    private Handler Yearmhandle;
    /**
     * Receives selections for the ScienceEntity modes; only the ScienceEntity constructor sets it.
     */
    private Handler SciHandle;


    /**
     * Leaves the lists, handlers and mvalue unset, so initView finds no matching mode and the list
     * gets a null adapter.
     */
    public ChooseShowDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    protected ChooseShowDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    /**
     * Year-mode constructor. Both list parameters erase to List, so the order of the int and
     * Handler arguments is what separates it from the ScienceEntity overload.
     */
    public ChooseShowDialog(Context context,List<ClassEntity> classEntities,int value,Handler handler){
        super(context);
        this.context=context;
        this.classEntities=classEntities;
        this.Yearmhandle=handler;
        mvalue=value;
    }

    /**
     * Constructor for the ScienceEntity modes. For a tap to be reported, value must be
     * CHOOSEKELEI, CHOOSEPICI or CHOOSEXINGZHI.
     */
    public ChooseShowDialog(Context context, List<ScienceEntity> scienceEntities, Handler handler,int value) {
        super(context);
        this.context=context;
        this.scienceEntities=scienceEntities;
        this.SciHandle=handler;
        mvalue=value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain provincesList, which initView looks up once the content is set.
        View view= LayoutInflater.from(context).inflate(R.layout.customprovincesdialog_layout,null);
        setContentView(view);
        initView();
    }

    private void initView(){
        mShowChoose=(ListView)findViewById(R.id.provincesList);
        // Year mode binds classEntities. PICI and XINGZHI reuse the CHOOSEKELEI adapter type, so
        // their rows show ScienceEntity.getValue() exactly as KELEI rows do.
        if(mvalue==CHOOSEYEAR) {
            adapter = new ChooseShowAdapter(CHOOSEYEAR,classEntities);
        }else if (mvalue==CHOOSEKELEI||mvalue==CHOOSEPICI||mvalue==CHOOSEXINGZHI){
            adapter=new ChooseShowAdapter(scienceEntities,CHOOSEKELEI);
         }else if (mvalue==CHOOSEPICI){
            adapter=new ChooseShowAdapter(scienceEntities,CHOOSEPICI);
        }
        // For an unknown mode, adapter is still null here and the list shows nothing.
        mShowChoose.setAdapter(adapter);
        mShowChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each mode branch builds a fresh Message and puts the Bundle in obj rather than
                // setData, so the receiver must cast msg.obj. Tapping row 2 in year mode sends
                // what=123, with value and id taken from the title and itemID of
                // classEntities.get(2).
                if (mvalue==CHOOSEYEAR){
                    Message message=new Message();
                    Bundle bundle=new Bundle();
                    bundle.putString("value",classEntities.get(position).getTitle());
                    bundle.putString("id",classEntities.get(position).getItemID());
                    message.obj=bundle;
                    message.what=CHOOSEYEAR;
                    Yearmhandle.sendMessage(message);
                }
                // The three ScienceEntity branches differ only in what. The value key carries the
                // display text and the id key carries the entity key.
                if (mvalue==CHOOSEKELEI){
                    Message message=new Message();
                    Bundle bundle=new Bundle();
                    bundle.putString("value",scienceEntities.get(position).getValue());
                    bundle.putString("id",scienceEntities.get(position).getKey());
                    message.obj=bundle;
                    message.what=CHOOSEKELEI;
                    SciHandle.sendMessage(message);
                }
                if (mvalue==CHOOSEPICI){
                    Message message=new Message();
                    Bundle bundle=new Bundle();
                    bundle.putString("value",scienceEntities.get(position).getValue());
                    bundle.putString("id",scienceEntities.get(position).getKey());
                    message.obj=bundle;
                    message.what=CHOOSEPICI;
                    SciHandle.sendMessage(message);
                }
                if (mvalue==CHOOSEXINGZHI){
                    Message message=new Message();
                    Bundle bundle=new Bundle();
                    bundle.putString("value",scienceEntities.get(position).getValue());
                    bundle.putString("id",scienceEntities.get(position).getKey());
                    message.obj=bundle;
                    message.what=CHOOSEXINGZHI;
                    SciHandle.sendMessage(message);
                }
                // Runs after any send, so every tap closes the dialog, including a tap in a mode
                // that sent nothing.
                dismiss();
            }
        });
    }

    /**
     * Non-static inner adapter, so it can reach the dialog's context and, in year mode, its
     * classEntities list.
     */
    public class ChooseShowAdapter extends BaseAdapter{
        private List<ClassEntity> entities;
        private List<ScienceEntity> scientitys;
        private LayoutInflater inflater;
        /**
         * Row source selector. CHOOSEYEAR reads the ClassEntity list, CHOOSEKELEI and CHOOSEPICI
         * read the ScienceEntity list, and any other value yields an empty list.
         */
        private int type;

        /**
         * The int-first and list-first signatures keep these two private overloads apart after
         * generic erasure.
         */
        private ChooseShowAdapter(int type,List<ClassEntity> entities){
            this.entities=entities;
            inflater=LayoutInflater.from(context);
            this.type=type;
        }
        private ChooseShowAdapter(List<ScienceEntity> entities,int type){
            scientitys=entities;
            inflater=LayoutInflater.from(context);
            this.type=type;
        }
        @Override
        public int getCount() {
            // Year mode counts the dialog's classEntities rather than the entities field. initView
            // passes that same list in, so both give the same size.
            if (type==ChooseShowDialog.CHOOSEYEAR){
                return classEntities.size();
            }else if (type==ChooseShowDialog.CHOOSEKELEI){
                return scientitys.size();
            }else if (type==ChooseShowDialog.CHOOSEPICI){
                return scientitys.size();
            }

            // An unmatched type reports zero rows, so getView is never asked for a row of that
            // type.
            return 0;
        }

        /**
         * No item objects or ids are exposed; the click listener indexes the dialog's lists by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each branch reuses a recycled row through the ViewHolder kept in its tag and
            // inflates only when convertView is null. The branches differ only in which list
            // supplies the text.
            ViewHolder viewHolder;
            if (type==ChooseShowDialog.CHOOSEYEAR){
                if (convertView==null){
                    viewHolder=new ViewHolder();
                    // Inflated without a parent, so the item root's own layout params are ignored
                    // and the ListView supplies defaults.
                    convertView=inflater.inflate(R.layout.customprovincesdialog_item,null);
                    viewHolder.provincesName_layout=(LinearLayout)convertView.findViewById(R.id.provincesName_layout);
                    viewHolder.provincesNameTXT=(TextView)convertView.findViewById(R.id.provincesNameTXT);
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder=(ViewHolder)convertView.getTag();
                }
                viewHolder.provincesNameTXT.setText(classEntities.get(position).getTitle());
            }else if (type==ChooseShowDialog.CHOOSEKELEI){
                if (convertView==null){
                    viewHolder=new ViewHolder();
                    convertView=inflater.inflate(R.layout.customprovincesdialog_item,null);
                    viewHolder.provincesName_layout=(LinearLayout)convertView.findViewById(R.id.provincesName_layout);
                    viewHolder.provincesNameTXT=(TextView)convertView.findViewById(R.id.provincesNameTXT);
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder=(ViewHolder)convertView.getTag();
                }
                viewHolder.provincesNameTXT.setText(scientitys.get(position).getValue());
            }else if (type==ChooseShowDialog.CHOOSEPICI){
                if (convertView==null){
                    viewHolder=new ViewHolder();
                    convertView=inflater.inflate(R.layout.customprovincesdialog_item,null);
                    viewHolder.provincesName_layout=(LinearLayout)convertView.findViewById(R.id.provincesName_layout);
                    viewHolder.provincesNameTXT=(TextView)convertView.findViewById(R.id.provincesNameTXT);
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder=(ViewHolder)convertView.getTag();
                }
                viewHolder.provincesNameTXT.setText(scientitys.get(position).getValue());
            }


            return convertView;
        }
        /**
         * Caches the row's views so findViewById runs once per inflated row instead of on every
         * bind.
         */
        class ViewHolder{
            LinearLayout provincesName_layout;
            TextView provincesNameTXT;
        }
    }
}
