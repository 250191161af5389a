package unnamed;

import java.io.Serializable;

/**
 * One GM ticket of the ticket list: its number (id), submit date (yyyyMMdd), type, title and
 * status text (e.g. 提交成功, 正在处理中).
 */
public class TicketItem implements Serializable {

    public String id;
    public String date;
    public String type;
    public String title;
    public String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The ticket number shown to the user is its id. */
    public String getTicketNo() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubmitDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
