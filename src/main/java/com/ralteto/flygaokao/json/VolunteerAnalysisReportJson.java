/*
 * Groups four single entities, VolunteerBaseEntity, BatchEntity, KaoShengQuXiangEntity and
 * LuQuQingKuangEntity, into one DefaultJson response rather than a list.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.BatchEntity;
import com.ralteto.flygaokao.exam.entity.KaoShengQuXiangEntity;
import com.ralteto.flygaokao.exam.entity.LuQuQingKuangEntity;
import com.ralteto.flygaokao.exam.entity.VolunteerBaseEntity;

public class VolunteerAnalysisReportJson extends DefaultJson {

	/**
	 * Each of the four fields starts as a fresh empty instance, so the getters return non-null
	 * objects that callers can fill in place, unless a setter has since stored null.
	 */
	private VolunteerBaseEntity base = new VolunteerBaseEntity();
	private BatchEntity batch = new BatchEntity();
	private KaoShengQuXiangEntity kaoShengQuXiang = new KaoShengQuXiangEntity();
	private LuQuQingKuangEntity luQuQingKuang = new LuQuQingKuangEntity();

	public VolunteerBaseEntity getBase() {
		return base;
	}

	/**
	 * Replaces the whole object; anything filled in earlier on the previous instance through
	 * getBase is dropped.
	 */
	public void setBase(VolunteerBaseEntity base) {
		this.base = base;
	}

	public BatchEntity getBatch() {
		return batch;
	}

	public void setBatch(BatchEntity batch) {
		this.batch = batch;
	}

	public KaoShengQuXiangEntity getKaoShengQuXiang() {
		return kaoShengQuXiang;
	}

	public void setKaoShengQuXiang(KaoShengQuXiangEntity kaoShengQuXiang) {
		this.kaoShengQuXiang = kaoShengQuXiang;
	}

	public LuQuQingKuangEntity getLuQuQingKuang() {
		return luQuQingKuang;
	}

	public void setLuQuQingKuang(LuQuQingKuangEntity luQuQingKuang) {
		this.luQuQingKuang = luQuQingKuang;
	}

}
