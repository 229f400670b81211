/*
 * Shows a list of InformationEntity rows passed in through the intent. When one is tapped, its
 * title and code are written into a single zhuanye entry of AppConfig.simulationEntity, chosen by
 * three indexes from the intent. Tapping the outer layout closes the screen without any change.
 */
package com.ralteto.flygaokao.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.ZhuanYeEntity;
import com.ralteto.flygaokao.view.adapter.ActivityDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityDialog extends Activity implements AdapterView.OnItemClickListener {
    private ListView miv_activity_dialog;
    private ActivityDialogAdapter adapter;
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();
    private LinearLayout iv_activity_layout;
    private int pici;
    private int daxue;
    private int zhuanye;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dialoglayout);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // These indexes choose which pici, daxue and zhuanye entry receives the selection. A
        // missing extra becomes 0, the first entry.
        pici = getIntent().getIntExtra("pici", 0);
        daxue = getIntent().getIntExtra("daxue", 0);
        zhuanye = getIntent().getIntExtra("zhuanye", 0);
        // Replaces the empty default list with the serialized list stored under "entity".
        // getExtras() must be non-null here.
        entities = (List<InformationEntity>) getIntent().getExtras()
                .getSerializable("entity");
        iv_activity_layout = (LinearLayout) findViewById(R.id.iv_activity_layout);
        iv_activity_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        miv_activity_dialog = (ListView) findViewById(R.id.iv_activity_dialog);
        adapter = new ActivityDialogAdapter(ActivityDialog.this, entities);
        miv_activity_dialog.setAdapter(adapter);
        miv_activity_dialog.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Walks pici, then daxue, then zhuanye by the stored indexes. For example, pici=1,
        // daxue=2, zhuanye=0 edits the first zhuanye of the third daxue in the second pici. The
        // name and the code both come from the tapped row.
        AppConfig.simulationEntity
                .getPici().get(pici).getDaxue().get(daxue).getZhuanye()
                .get(zhuanye).setName(entities.get(position).getTitle());
        AppConfig.simulationEntity
                .getPici().get(pici).getDaxue().get(daxue).getZhuanye()
                .get(zhuanye).setCode(entities.get(position).getCode());
        finish();
    }

}
