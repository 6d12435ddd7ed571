package com.selvobex.autocaller.Enity;

/**
 * A saved text record: its title, when it was saved, the file holding its lines and its call
 * settings (a CsetEnity as JSON).
 */
public class AutoData {
    private Long id;
    private String title;
    private String time;
    private String path;
    private String ruleData;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRuleData() {
        return ruleData;
    }

    public void setRuleData(String ruleData) {
        this.ruleData = ruleData;
    }
}
