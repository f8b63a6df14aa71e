/*
 * Holds an int min and max; the setters accept any values, so min may exceed max.
 */
package com.renvinix.yaodongli.framework.entity;

public class Range {
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    private int min;
    private int max;
}
