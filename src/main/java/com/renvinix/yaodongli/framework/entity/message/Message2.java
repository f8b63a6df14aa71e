/*
 * Plain holder for one message: text fields for title, body, icon and time, a numeric type, and
 * the NotificationTarget and LinkItem it points to. Nothing here parses JSON. Each field stays
 * null or 0 until its setter is called.
 */
package com.renvinix.yaodongli.framework.entity.message;

public class Message2 {
    private String title;
    private String body;
    private String icon;
    private String time;
    /**
     * An int here, whereas Notification and NotificationTarget.fromJson use string types.
     */
    private int type;
    private NotificationTarget target;
    private LinkItem article;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public LinkItem getArticle() {
        return article;
    }

    public void setArticle(LinkItem article) {
        this.article = article;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NotificationTarget getTarget() {
        return target;
    }

    public void setTarget(NotificationTarget target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
