package com.ralteto.flygaokao.bean;

/**
 * One slice of MyDountChart: label, fraction of the circle, colour.
 */
public class PieData {
    private String label;
    private double percent;
    private int color;

    public PieData(String label, double percent, int color) {
        this.label = label;
        this.percent = percent;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public double getPercent() {
        return percent;
    }

    public int getColor() {
        return color;
    }
}
