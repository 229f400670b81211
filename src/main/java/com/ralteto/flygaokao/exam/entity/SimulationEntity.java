/*
 * Top of a nesting: a public list of PiCiEntity, each holding DaXueEntity lists, starting empty.
 */
package com.ralteto.flygaokao.exam.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimulationEntity implements Serializable {

    public List<PiCiEntity> pici = new ArrayList<>();

    public List<PiCiEntity> getPici() {
        return pici;
    }

    public void setPici(List<PiCiEntity> pici) {
        this.pici = pici;
    }
}
