/*
 * Shows a title-less list dialog whose rows depend on type: one of three fixed text lists (0, 1,
 * 2), or a caller-supplied ClassEntity list (4). initView builds the chosen list and hands it to a
 * matching CustomDialogAdapter overload. For types 0 to 2 a tap only closes the dialog. For type 4
 * the tapped class is written back into the BindingStudentActivity before closing. The type, and
 * for type 4 the activity and class list, must come through the constructors, since nothing sets
 * them later.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.CollegesUniversitiesQueryActivity;
import com.ralteto.flygaokao.my.BindingStudentActivity;
import com.ralteto.flygaokao.my.Entity.ClassEntity;
import com.ralteto.flygaokao.view.adapter.CustomDialogAdapter;
import com.ralteto.flygaokao.view.entity.natureEntity;
import com.ralteto.flygaokao.view.entity.provincesEntity;
import com.ralteto.flygaokao.view.entity.typeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * selectionview
 */
public class CustomProvincesTypeNatureDialog extends Dialog {
    /**
     * Row lists for types 0 to 2; they start empty and initView fills them.
     */
    private List<provincesEntity> provincesEntities = new ArrayList<provincesEntity>();
    /**
     * Set only by the four-argument BindingStudentActivity constructor, and type 4 needs it.
     */
    private List<ClassEntity> classEntities;
    private List<typeEntity> typeEntities = new ArrayList<typeEntity>();
    private List<natureEntity> natureEntities = new ArrayList<natureEntity>();
    private ListView provincesList;
    private Context context;
    /**
     * Built in onCreate to inflate the list layout; its view becomes the dialog's content.
     */
    private ActionActivity actionActivity;
    private CollegesUniversitiesQueryActivity collegesUniversitiesQueryActivity;
    /**
     * Receives the type 4 selection; only the BindingStudentActivity constructors set it.
     */
    private BindingStudentActivity bindingStudentActivity;

    private CustomDialogAdapter adapter;
    Map<String, String> map = null;
    private int type = 0;//0代表省份，1代表文理科，2代表性质
    /**
     * Leaves context unset and type at 0, so initView builds the fixed type 0 list and passes the
     * adapter a null context.
     */
    public CustomProvincesTypeNatureDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stores the query activity and type. Type 4 through this constructor has no class list or
     * binding activity to use.
     */
    public CustomProvincesTypeNatureDialog(Context contex, CollegesUniversitiesQueryActivity collegesUniversitiesQueryActivity, int typeint) {
        super(contex);
        this.context = contex;
        this.collegesUniversitiesQueryActivity = collegesUniversitiesQueryActivity;
        this.type = typeint;
    }

    public CustomProvincesTypeNatureDialog(Context pcontext, BindingStudentActivity bindingStudentActivity, int typeint) {
        super(pcontext);
        this.context = pcontext;
        this.bindingStudentActivity = bindingStudentActivity;
        type = typeint;
    }
    /**
     * The only constructor that supplies classEntities, so it is the one to use with type 4.
     */
    public CustomProvincesTypeNatureDialog(Context pcontext, BindingStudentActivity bindingStudentActivity, int typeint,List<ClassEntity> classEntities) {
        super(pcontext);
        this.context = pcontext;
        this.bindingStudentActivity = bindingStudentActivity;
        type = typeint;
        this.classEntities=classEntities;
    }

    protected CustomProvincesTypeNatureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统默认的Title栏
        // The list lookup in initView depends on this content being set first.
        actionActivity = new ActionActivity(getContext(), R.layout.customprovincesdialog_layout, null);
        setContentView(actionActivity.getView());
        initView();
    }

    private void initView() {
        provincesList = (ListView) findViewById(R.id.provincesList);
        // Type 0 builds seventeen fixed entries: eight Chinese names followed by a9 through a17,
        // in display order.
        if (type == 0) {
            provincesEntity provincesentity1 = new provincesEntity();
            provincesentity1.setProvincesName("南昌");
            provincesEntity provincesentity2 = new provincesEntity();
            provincesentity2.setProvincesName("萍乡");
            provincesEntity provincesentity3 = new provincesEntity();
            provincesentity3.setProvincesName("上饶");
            provincesEntity provincesentity4 = new provincesEntity();
            provincesentity4.setProvincesName("赣州");
            provincesEntity provincesentity5 = new provincesEntity();
            provincesentity5.setProvincesName("九江");
            provincesEntity provincesentity6 = new provincesEntity();
            provincesentity6.setProvincesName("宜春");
            provincesEntity provincesentity7 = new provincesEntity();
            provincesentity7.setProvincesName("鹰潭");
            provincesEntity provincesentity8 = new provincesEntity();
            provincesentity8.setProvincesName("彭家桥");
            provincesEntity provincesentity9 = new provincesEntity();
            provincesentity9.setProvincesName("a9");
            provincesEntity provincesentity10 = new provincesEntity();
            provincesentity10.setProvincesName("a10");
            provincesEntity provincesentity11 = new provincesEntity();
            provincesentity11.setProvincesName("a11");
            provincesEntity provincesentity12 = new provincesEntity();
            provincesentity12.setProvincesName("a12");
            provincesEntity provincesentity13 = new provincesEntity();
            provincesentity13.setProvincesName("a13");
            provincesEntity provincesentity14 = new provincesEntity();
            provincesentity14.setProvincesName("a14");
            provincesEntity provincesentity15 = new provincesEntity();
            provincesentity15.setProvincesName("a15");
            provincesEntity provincesentity16 = new provincesEntity();
            provincesentity16.setProvincesName("a16");
            provincesEntity provincesentity17 = new provincesEntity();
            provincesentity17.setProvincesName("a17");
            // Adding at indexes 0, 1, 2 and so on in sequence is the same as appending, so list
            // order follows the numbering. An index beyond the current size throws; for example,
            // add(5, x) on a list of size 3 fails.
            provincesEntities.add(0, provincesentity1);
            provincesEntities.add(1, provincesentity2);
            provincesEntities.add(2, provincesentity3);
            provincesEntities.add(3, provincesentity4);
            provincesEntities.add(4, provincesentity5);
            provincesEntities.add(5, provincesentity6);
            provincesEntities.add(6, provincesentity7);
            provincesEntities.add(7, provincesentity8);
            provincesEntities.add(8, provincesentity9);
            provincesEntities.add(9, provincesentity10);
            provincesEntities.add(10, provincesentity11);
            provincesEntities.add(11, provincesentity12);
            provincesEntities.add(12, provincesentity13);
            provincesEntities.add(13, provincesentity14);
            provincesEntities.add(14, provincesentity15);
            provincesEntities.add(15, provincesentity16);
            provincesEntities.add(16, provincesentity17);
            // Type 0 uses the two-argument adapter overload. Each type picks a different overload
            // through its extra arguments.
            adapter = new CustomDialogAdapter(context, provincesEntities);
            provincesList.setAdapter(adapter);
            provincesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row is not passed anywhere; the tap only closes the dialog.
                    CustomProvincesTypeNatureDialog.this.dismiss();
                }
            });
        } else if (type == 1) {
            // Type 1 builds six fixed names, added in order at indexes 0 to 5.
            typeEntity typeentity1 = new typeEntity();
            typeentity1.setTypeName("林业");
            typeEntity typeentity2 = new typeEntity();
            typeentity2.setTypeName("文史类");
            typeEntity typeentity3 = new typeEntity();
            typeentity3.setTypeName("理工类");
            typeEntity typeentity4 = new typeEntity();
            typeentity4.setTypeName("综合");
            typeEntity typeentity5 = new typeEntity();
            typeentity5.setTypeName("财经、研究教学型大学");
            typeEntity typeentity6 = new typeEntity();
            typeentity6.setTypeName("师范、研究教学型大学");
            typeEntities.add(0, typeentity1);
            typeEntities.add(1, typeentity2);
            typeEntities.add(2, typeentity3);
            typeEntities.add(3, typeentity4);
            typeEntities.add(4, typeentity5);
            typeEntities.add(5, typeentity6);
            // The trailing 1 selects the adapter overload for typeEntity rows.
            adapter = new CustomDialogAdapter(context, typeEntities, 1);
            provincesList.setAdapter(adapter);
            provincesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CustomProvincesTypeNatureDialog.this.dismiss();
                }
            });

        } else if (type == 2) {
            // Type 2 builds five fixed names, added in order at indexes 0 to 4.
            natureEntity natureentity1 = new natureEntity();
            natureentity1.setNatureName("统招");
            natureEntity natureentity2 = new natureEntity();
            natureentity2.setNatureName("定向");
            natureEntity natureentity3 = new natureEntity();
            natureentity3.setNatureName("国防生");
            natureEntity natureentity4 = new natureEntity();
            natureentity4.setNatureName("预科");
            natureEntity natureentity5 = new natureEntity();
            natureentity5.setNatureName("农村专项");
            natureEntities.add(0, natureentity1);
            natureEntities.add(1, natureentity2);
            natureEntities.add(2, natureentity3);
            natureEntities.add(3, natureentity4);
            natureEntities.add(4, natureentity5);
            // The extra arguments 2 and 0 select the adapter overload for natureEntity rows.
            adapter = new CustomDialogAdapter(context, natureEntities, 2, 0);
            provincesList.setAdapter(adapter);
            provincesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CustomProvincesTypeNatureDialog.this.dismiss();
                }
            });
        }else if (type==4){
            // Type 4 binds the caller's class list. The arguments 3 and null select the adapter
            // overload for ClassEntity rows.
            adapter=new CustomDialogAdapter(context,classEntities,3,null);
            provincesList.setAdapter(adapter);
            provincesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Writes the tapped class title to the activity through setClass, stores its
                    // item id in grade, then closes. The position indexes classEntities directly,
                    // so the list must not change while the dialog is open.
                    bindingStudentActivity.setClass(classEntities.get(position).getTitle());
                    bindingStudentActivity.grade=null;
                    bindingStudentActivity.grade=classEntities.get(position).getItemID();
                    CustomProvincesTypeNatureDialog.this.dismiss();
                }
            });
        }


    }
}
