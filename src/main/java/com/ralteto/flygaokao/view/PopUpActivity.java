/*
 * Shows a filter screen of tag checkboxes whose sections depend on the launch "type": 1 fills four
 * school sections, 2 fills two professional sections, and 3 fills grade, discipline and data
 * classification sections, each from one InformationEntity in the passed list. onCreate reads the
 * extras and initView reveals and titles the sections. bindData then waits for each section's
 * first pre-draw so that its measured width is known before getrecommend wraps the tags into rows.
 * Selections live in static lists on AppConfig, so they outlive this screen and are read back to
 * pre-check tags the next time it opens. Clearing empties every list and rebuilds the tags at
 * once; confirming sets AppConfig.isPopUpClick and closes.
 */
package com.ralteto.flygaokao.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from the close area, the clear button and the confirm button; the tag checkboxes
 * get their own listeners in addItemView.
 */
public class PopUpActivity extends Activity implements View.OnClickListener {
    private LayoutInflater inflater;

    private LinearLayout school_region_layout, school_type_layout, school_nature_layout, school_publice_layout, school_region_item, school_type_item,
            school_nature_item, school_publice_item, professional_level_layout, professional_type_layout, professional_level_item, professional_type_item
            ,grade_layout,discipline_layout,data_classification_layout;
    private LinearLayout grade_item,discipline_item,data_classification_item;
    private TextView school_region_name, school_type_name, school_nature_name, school_publice_name, professional_level_name,
            professional_type_name,grade_name,discipline_name,data_classification_name;
    /**
     * Selects which sections appear; onCreate replaces it with the "type" extra, and any value
     * other than 1, 2 or 3 leaves every section hidden.
     */
    private int type = 1000;
    private TextView screening_clean, screening_TXT, screening_OK;
    private LinearLayout check_me;
    /**
     * Usable width of the container getrecommend is filling, i.e. measured width minus left and
     * right padding; recomputed on every call, so it only holds the last section's width.
     */
    private int containerWidth;
    private String screening_title = "";
    private List<InformationEntity> entities = new ArrayList<>();
    /**
     * Both are pixels: itemMargins is the right margin of every tag but a row's last and is also
     * subtracted from the remaining row width; lineMargins is the top margin of every row after
     * the first.
     */
    final int itemMargins = 20;// item间距
    final int lineMargins = 20;// 行间距

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
        // The launching intent must carry extras: a title string, a serializable
        // List<InformationEntity> under "entity" and an int "type". initView has to run before
        // bindData because bindData uses the views it finds.
        Bundle bundle = getIntent().getExtras();
        screening_title = bundle.getString("screening_title");
        entities = (List<InformationEntity>) bundle.getSerializable("entity");
        type = bundle.getInt("type");
        initView();
        bindData();
    }

    /**
     * Finds every section view, hooks up the three buttons and shows only the sections for the
     * current type; the size checks make sure each entities.get index below exists, so a list that
     * is too short leaves everything hidden, and bindData repeats the same checks.
     */
    private void initView() {
        inflater = LayoutInflater.from(this);
        check_me = (LinearLayout) findViewById(R.id.check_me);
        check_me.setOnClickListener(this);
        screening_OK = (TextView) findViewById(R.id.screening_OK);
        screening_OK.setOnClickListener(this);
        // The confirm text uses the app's theme color from AppUtils, matching the background
        // addItemView gives checked tags.
        screening_OK.setTextColor(AppUtils.getViewColor(this));
        screening_clean = (TextView) findViewById(R.id.screening_clean);
        screening_clean.setOnClickListener(this);
        screening_TXT = (TextView) findViewById(R.id.screening_TXT);
        // An empty or missing title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(screening_title)) {
            screening_TXT.setText(screening_title);
        }
        school_region_layout = (LinearLayout) findViewById(R.id.school_region_layout);
        school_region_item = (LinearLayout) findViewById(R.id.school_region_item);
        school_type_layout = (LinearLayout) findViewById(R.id.school_type_layout);
        school_type_item = (LinearLayout) findViewById(R.id.school_type_item);
        school_nature_layout = (LinearLayout) findViewById(R.id.school_nature_layout);
        school_publice_layout = (LinearLayout) findViewById(R.id.school_publice_layout);
        school_nature_item = (LinearLayout) findViewById(R.id.school_nature_item);
        school_publice_item = (LinearLayout) findViewById(R.id.school_publice_item);
        professional_type_layout = (LinearLayout) findViewById(R.id.professional_type_layout);
        professional_type_item = (LinearLayout) findViewById(R.id.professional_type_item);
        professional_level_layout = (LinearLayout) findViewById(R.id.professional_level_layout);
        professional_level_item = (LinearLayout) findViewById(R.id.professional_level_item);
        school_region_name = (TextView) findViewById(R.id.school_region_name);
        school_type_name = (TextView) findViewById(R.id.school_type_name);
        school_nature_name = (TextView) findViewById(R.id.school_nature_name);
        school_publice_name = (TextView) findViewById(R.id.school_publice_name);
        professional_level_name = (TextView) findViewById(R.id.professional_level_name);
        professional_type_name = (TextView) findViewById(R.id.professional_type_name);

        grade_layout = (LinearLayout) findViewById(R.id.grade_layout);
        discipline_layout = (LinearLayout) findViewById(R.id.discipline_layout);
        data_classification_layout = (LinearLayout) findViewById(R.id.data_classification_layout);

        grade_item = (LinearLayout) findViewById(R.id.grade_item);
        discipline_item = (LinearLayout) findViewById(R.id.discipline_item);
        data_classification_item = (LinearLayout) findViewById(R.id.data_classification_item);

        grade_name = (TextView) findViewById(R.id.grade_name);
        discipline_name = (TextView) findViewById(R.id.discipline_name);
        data_classification_name = (TextView) findViewById(R.id.data_classification_name);

        // Type 1 needs at least four entities, used in the order region, type, nature, public;
        // each entity's title becomes its section heading.
        if (type == 1 && entities.size() > 3) {
            school_region_layout.setVisibility(View.VISIBLE);
            school_type_layout.setVisibility(View.VISIBLE);
            school_nature_layout.setVisibility(View.VISIBLE);
            school_publice_layout.setVisibility(View.VISIBLE);
            school_region_name.setText(entities.get(0).getTitle());
            school_type_name.setText(entities.get(1).getTitle());
            school_nature_name.setText(entities.get(2).getTitle());
            school_publice_name.setText(entities.get(3).getTitle());
        } else if (type == 2 && entities.size() > 1) {
            professional_level_layout.setVisibility(View.VISIBLE);
            professional_type_layout.setVisibility(View.VISIBLE);
            professional_level_name.setText(entities.get(0).getTitle());
            professional_type_name.setText(entities.get(1).getTitle());
        }else if (type == 3 && entities.size() > 2) {
            grade_layout.setVisibility(View.VISIBLE);
            discipline_layout.setVisibility(View.VISIBLE);
            data_classification_layout.setVisibility(View.VISIBLE);
            grade_name.setText(entities.get(0).getTitle());
            discipline_name.setText(entities.get(1).getTitle());
            data_classification_name.setText(entities.get(2).getTitle());
        }
    }

    /**
     * One-shot guards for the pre-draw listeners in bindData; only one type branch runs, so each
     * flag serves a single listener.
     */
    private boolean isOnPreDraw = true, isOnPreDraw1 = true, isOnPreDraw2 = true, isOnPreDraw3 = true;

    /**
     * Defers tag building to each section's first pre-draw pass, because getrecommend reads
     * getMeasuredWidth, which is 0 before layout. The flag makes each build run once; the listener
     * stays registered and returns true so every draw still proceeds.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindData() {
        if (type == 1 && entities.size() > 3) {
            ViewTreeObserver vto = school_region_layout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw) {
                        // Each section pairs one entity's tag list with its container and the two
                        // AppConfig lists that record the checked item IDs and their positions for
                        // that section.
                        getrecommend(entities.get(0).getItemData(), school_region_item, AppConfig.checkedRegionList, AppConfig.regionIndexList);
                        isOnPreDraw = false;
                    }
                    return true;
                }
            });
            ViewTreeObserver vto1 = school_type_layout.getViewTreeObserver();
            vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw1) {
                        getrecommend(entities.get(1).getItemData(), school_type_item, AppConfig.checkedTypeList, AppConfig.typeIndexList);
                        isOnPreDraw1 = false;
                    }
                    return true;
                }
            });
            ViewTreeObserver vto2 = school_nature_layout.getViewTreeObserver();
            vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw2) {
                        getrecommend(entities.get(2).getItemData(), school_nature_item, AppConfig.checkedNatureList, AppConfig.natureIndexList);
                        isOnPreDraw2 = false;
                    }
                    return true;
                }
            });
            ViewTreeObserver vto3 = school_publice_layout.getViewTreeObserver();
            vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw3) {
                        getrecommend(entities.get(3).getItemData(), school_publice_item, AppConfig.checkedPubliceList, AppConfig.publiceIndexList);
                        isOnPreDraw3 = false;
                    }
                    return true;
                }
            });
        } else if (type == 2 && entities.size() > 1) {
            // Type 2 has two sections, level and professional type, with their own checked and
            // position lists.
            ViewTreeObserver vto = professional_level_layout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw) {
                        getrecommend(entities.get(0).getItemData(), professional_level_item, AppConfig.checkedLevelList, AppConfig.levelIndexList);
                        isOnPreDraw = false;
                    }
                    return true;
                }
            });
            ViewTreeObserver vto1 = professional_type_layout.getViewTreeObserver();
            vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw1) {
                        getrecommend(entities.get(1).getItemData(), professional_type_item, AppConfig.checkedProfessionalTypeList, AppConfig.professionalTypeIndexList);
                        isOnPreDraw1 = false;
                    }
                    return true;
                }
            });
        }else if (type == 3 && entities.size() > 2) {
            // For type 3 the position lists are AppConfig.gradeList, disciplineList and
            // dataClassificationList, paired with the matching checked lists.
            ViewTreeObserver vto = grade_layout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw) {
                        getrecommend(entities.get(0).getItemData(), grade_item, AppConfig.checkedGradeList, AppConfig.gradeList);
                        isOnPreDraw = false;
                    }
                    return true;
                }
            });
            ViewTreeObserver vto1 = discipline_layout.getViewTreeObserver();
            vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw1) {
                        getrecommend(entities.get(1).getItemData(), discipline_item, AppConfig.checkedDisciplineList, AppConfig.disciplineList);
                        isOnPreDraw1 = false;
                    }
                    return true;
                }
            });
            ViewTreeObserver vto2 = data_classification_layout.getViewTreeObserver();
            vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isOnPreDraw2) {
                        getrecommend(entities.get(2).getItemData(), data_classification_item, AppConfig.checkedDataClassificationList, AppConfig.dataClassificationList);
                        isOnPreDraw2 = false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Rebuilds every visible section immediately, without waiting for a draw; onClick calls it
     * after the screen is laid out, so the measured widths are already valid and, with the lists
     * just emptied, every tag comes back unchecked.
     */
    private void bindData1() {
        if (type == 1 && entities.size() > 3) {
            getrecommend(entities.get(0).getItemData(), school_region_item, AppConfig.checkedRegionList, AppConfig.regionIndexList);
            getrecommend(entities.get(1).getItemData(), school_type_item, AppConfig.checkedTypeList, AppConfig.typeIndexList);
            getrecommend(entities.get(2).getItemData(), school_nature_item, AppConfig.checkedNatureList, AppConfig.natureIndexList);
            getrecommend(entities.get(3).getItemData(), school_publice_item, AppConfig.checkedPubliceList, AppConfig.publiceIndexList);
        } else if (type == 2 && entities.size() > 1) {
            getrecommend(entities.get(0).getItemData(), professional_level_item, AppConfig.checkedLevelList, AppConfig.levelIndexList);
            getrecommend(entities.get(1).getItemData(), professional_type_item, AppConfig.checkedProfessionalTypeList, AppConfig.professionalTypeIndexList);
        }else if (type == 3 && entities.size() > 2) {
            getrecommend(entities.get(0).getItemData(), grade_item, AppConfig.checkedGradeList, AppConfig.gradeList);
            getrecommend(entities.get(1).getItemData(), discipline_item, AppConfig.checkedDisciplineList, AppConfig.disciplineList);
            getrecommend(entities.get(2).getItemData(), data_classification_item, AppConfig.checkedDataClassificationList, AppConfig.dataClassificationList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing from this area leaves AppConfig.isPopUpClick untouched, unlike the clear and
            // confirm buttons.
            case R.id.check_me:
                finish();
                break;
            case R.id.screening_clean:
                // Empties the checked and position lists of all sections, including those of the
                // other types, then redraws the tags; the screen stays open.
                AppConfig.checkedRegionList.clear();
                AppConfig.checkedTypeList.clear();
                AppConfig.checkedLevelList.clear();
                AppConfig.checkedPubliceList.clear();
                AppConfig.checkedProfessionalTypeList.clear();
                AppConfig.checkedNatureList.clear();
                AppConfig.checkedGradeList.clear();
                AppConfig.checkedDisciplineList.clear();
                AppConfig.checkedDataClassificationList.clear();
                AppConfig.regionIndexList.clear();
                AppConfig.publiceIndexList.clear();
                AppConfig.typeIndexList.clear();
                AppConfig.levelIndexList.clear();
                AppConfig.professionalTypeIndexList.clear();
                AppConfig.natureIndexList.clear();
                AppConfig.gradeList.clear();
                AppConfig.disciplineList.clear();
                AppConfig.dataClassificationList.clear();

                bindData1();
                AppConfig.isPopUpClick = true;
                break;
            case R.id.screening_OK:
                // The selections themselves are already in the AppConfig lists, updated as each
                // box changed, so confirming only sets the flag and closes.
                AppConfig.isPopUpClick = true;
                finish();
                break;
        }
    }

    /**
     * Lays out tags left to right, starting a new horizontal row when the remaining width can't
     * fit the next tag. A tag's width is its title measured at the checkbox's text size plus its
     * left and right compound padding. With containerWidth 300: a 100 px tag leaves
     * (int)(300-100+0.5)-20 = 180; a 150 px tag fits and leaves 10; a 50 px tag fails 10 > 50,
     * starts a new row and leaves 230.
     */
    private void getrecommend(List<InformationTagEntity> entities, ViewGroup viewGroup, List<String> list, List<String> indexList) {
        // Removing old children lets bindData1 refill the same container without duplicating tags.
        viewGroup.removeAllViews();
        containerWidth = viewGroup.getMeasuredWidth() - viewGroup.getPaddingRight() - viewGroup.getPaddingLeft();
        Paint paint = new Paint();
        // A throwaway checkbox from the same layout as the real tags supplies the padding and text
        // size, so the width estimates match what addItemView inflates.
        CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.tagcheckbox, null);
        int h_Padding = checkBox.getCompoundPaddingLeft() + checkBox.getCompoundPaddingRight();
        // One params object, with only a right margin, is shared by every tag;
        // resetTextViewMarginsRight replaces it on each row's last tag.
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        tvLayoutParams.setMargins(0, 0, itemMargins, 0);
        paint.setTextSize(checkBox.getTextSize());
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row is added before any tag and has no top margin; later rows use
        // rowLayoutParams with lineMargins on top.
        viewGroup.addView(linearLayout);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rowLayoutParams.setMargins(0, lineMargins, 0, 0);
        int oneRoww = containerWidth;
        try {
            if (entities != null) {
                for (int i = 0; i < entities.size(); i++) {
                    String text = entities.get(i).getTitle();
                    float itemWidth = paint.measureText(text) + h_Padding;
                    // The comparison is strict, so a tag exactly as wide as the remaining space
                    // moves to a new row; a tag wider than the whole container still gets a row of
                    // its own.
                    if (oneRoww > itemWidth) {
                        addItemView(inflater, linearLayout, tvLayoutParams, entities.get(i),list,indexList,i);
                    } else {// 换行
                        // Closes the current row by dropping the trailing margin of its last tag
                        // before starting the next one.
                        resetTextViewMarginsRight(linearLayout);
                        linearLayout = new LinearLayout(this);
                        linearLayout.setLayoutParams(rowLayoutParams);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        addItemView(inflater, linearLayout, tvLayoutParams, entities.get(i),list,indexList,i);
                        // A wrapped row is attached after its first tag, and all wrapped rows
                        // share the same rowLayoutParams instance.
                        viewGroup.addView(linearLayout);
                        oneRoww = containerWidth;
                    }
                    // Runs after both branches, so after a wrap the new row's remaining width
                    // already accounts for the tag just placed; adding 0.5F rounds before the int
                    // cast.
                    oneRoww = (int) (oneRoww - itemWidth + 0.5F) - itemMargins;
                }
            }
        } catch (Exception e) {
        }
        // Handles the final row, which no wrap closes.
        resetTextViewMarginsRight(linearLayout);
    }

    /**
     * 重新设置每一行最后一个Item的右margins
     *
     * @param linearLayout
     */
    private void resetTextViewMarginsRight(ViewGroup linearLayout) {
        // On an empty row getChildAt returns null and the call inside the try throws, which the
        // catch absorbs; otherwise the last tag gets fresh wrap-content params without the right
        // margin.
        CheckBox child = (CheckBox) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        try {
            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {

        }
    }

    /**
     * Inflates one tag checkbox, checks it when its item ID is already in list, then wires change
     * handling that keeps list and indexList in step with the box. index is the tag's position in
     * its section, stored as a string, so the third tag records "2".
     */
    private void addItemView(LayoutInflater inflater, ViewGroup linearLayout, ViewGroup.LayoutParams tvLayoutParams, final InformationTagEntity entity,final  List<String> list,final List<String> indexList , final int index) {
        final CheckBox textView = (CheckBox) inflater.inflate(R.layout.tagcheckbox, null);
        textView.setText(entity.getTitle());// 设置item的名字
        if (type == 1) {
        }
        // The checked state is restored before the change listener is attached, so restoring a
        // saved selection does not add the ID a second time.
        if (list.size()>0){
            for (int i = 0; i<list.size();i++){
                if (list.get(i).equals(entity.getItemID())){
                    textView.setChecked(true);
                    textView.setTextColor(0xFFFFFFFF);
                    textView.setBackgroundResource(AppUtils.getViewColorResources());
                }
            }
        }
        linearLayout.addView(textView, tvLayoutParams);
        textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked: white text on the app-color background, and the item ID and position
                // string are appended.
                if (isChecked){
                    buttonView.setTextColor(0xFFFFFFFF);
                    buttonView.setBackgroundResource(AppUtils.getViewColorResources());
                    list.add(entity.getItemID());
                    indexList.add(index+"");
                }else {
                    // Unchecked: black text on the unchecked drawable, and entries equal to this
                    // tag's ID and position string are removed by value.
                    buttonView.setTextColor(0xFF000000);
                    buttonView.setBackgroundResource(R.drawable.tag_checkbox_uncheck);
                    if (list.size() >0){
                        for (int i = 0;i<list.size();i++){
                            if (list.get(i).equals(entity.getItemID())){
                                list.remove(entity.getItemID());
                            }
                        }
                    }
                    if (indexList.size() >0){
                        for (int i = 0;i<indexList.size();i++){
                            if (indexList.get(i).equals(index+"")){
                                indexList.remove(index+"");
                            }
                        }
                    }
                }
            }
        });
        // The checkbox toggles before this click listener runs, so the toast shows the section's
        // selected IDs, joined by AppUtils.listToString, already updated.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastMessage.getInstance().showToast(PopUpActivity.this,"已选中"+ AppUtils.listToString(list));
            }
        });
    }


    /**
     * Leaves AppConfig.isPopUpClick untouched, the same as tapping the close area.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
