package com.selvobex.autocaller.Enity;

/**
 * Call settings: the text spoken before and after the number or row, the seconds between calls in
 * auto mode, the numbers skipped, the extra repeats, and whether calls go on by themselves.
 */
public class CsetEnity {
    private String formertext = "请";
    private String aftertext = "号";
    private int interval_time = 3;
    private int interval_nums;
    private int repat_nums;
    private boolean autocall;

    public String getFormertext() {
        return formertext;
    }

    public void setFormertext(String formertext) {
        this.formertext = formertext;
    }

    public String getAftertext() {
        return aftertext;
    }

    public void setAftertext(String aftertext) {
        this.aftertext = aftertext;
    }

    public int getInterval_time() {
        return interval_time;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public int getInterval_nums() {
        return interval_nums;
    }

    public void setInterval_nums(int interval_nums) {
        this.interval_nums = interval_nums;
    }

    public int getRepat_nums() {
        return repat_nums;
    }

    public void setRepat_nums(int repat_nums) {
        this.repat_nums = repat_nums;
    }

    public boolean isAutocall() {
        return autocall;
    }

    public void setAutocall(boolean autocall) {
        this.autocall = autocall;
    }
}
