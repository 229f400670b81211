/*
 * Holds four integer values plus participant counts, where the remaining count is derived whenever
 * the total is set. The order of calls matters: gatherNum has to be set or incremented first,
 * because setEntireCount ignores any total larger than gatherNum.
 */
package com.ralteto.flygaokao.active.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * 活动
 */
public class EmolumentEntity extends BaseEntity {
    private int revealMap;
    private int noneMap;
    private int optionMap;
    private int noneOptionMap;

    public EmolumentEntity(){

    }

    public EmolumentEntity(int revealMap, int noneMap, int optionMap, int noneOptionMap) {
        this.revealMap = revealMap;
        this.noneMap = noneMap;
        this.optionMap = optionMap;
        this.noneOptionMap = noneOptionMap;
    }

    public int getRevealMap() {
        return revealMap;
    }

    public void setRevealMap(int revealMap) {
        this.revealMap = revealMap;
    }


    public int getNoneMap() {
        return noneMap;
    }

    public void setNoneMap(int noneMap) {
        this.noneMap = noneMap;
    }


    private int gatherNum;     //已参与人数
    private int entireCount;
    private int remainCount;   //剩余人数

    public int getGatherNum() {
        return gatherNum;
    }

    public void setGatherNum(int gatherNum) {
        this.gatherNum = gatherNum;
    }

    public int getEntireCount() {
        return entireCount;
    }

    public int getOptionMap() {
        return optionMap;
    }

    public void setOptionMap(int optionMap) {
        this.optionMap = optionMap;
    }

    public int getNoneOptionMap() {
        return noneOptionMap;
    }

    public void setNoneOptionMap(int noneOptionMap) {
        this.noneOptionMap = noneOptionMap;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    /**
     * The value is stored only when it does not exceed gatherNum, and then remainCount becomes
     * gatherNum minus entireCount. For example, gatherNum 10 with entireCount 4 gives remainCount
     * 6, while entireCount 12 leaves both fields unchanged.
     */
    public void setEntireCount(int entireCount) {
        if (entireCount <= getGatherNum()) {
            this.entireCount = entireCount;
            this.remainCount = getGatherNum() - entireCount;
        }
    }

    public int getRemainCount() {
        return remainCount;
    }

    /**
     * Adds one to gatherNum through the setter; remainCount does not change until setEntireCount
     * runs again.
     */
    public void addGatherNum() {
        setGatherNum(getGatherNum() + 1);
    }
}
