/*
 * Plain holder for one consult summary entry, with a title, summary text, content and a checked
 * flag, and no parsing logic.
 */
package com.renvinix.yaodongli.framework.entity;

/**
 * Description: <Encapsulates consult summary data structure.>
 */

public class ConsultSummary {
    private String summary;
    /**
     * Named id, but read and written only through getRank and setRank.
     */
    private int id;
    /**
     * Has a setter but no getter in this class.
     */
    private String content;
    private String title;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getRank() {
        return id;
    }

    public void setRank(int rank) {
        this.id = rank;
    }
}
