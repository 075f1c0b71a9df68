package report;

/**
 * One report line: the event id, the ad it concerns, when it happened, and up to two values and
 * extra fields.
 */
public class ReportEvent {
    public final int id;
    public ReportInfo info;
    public long time;
    public Integer value1;
    public Integer value2;
    public Object extra;

    public ReportEvent(int id) {
        this.id = id;
    }

    public void setInfo(ReportInfo info) {
        this.info = info;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ReportEvent{id=" + id + ", time=" + time + ", value1=" + value1 + ", value2=" + value2
                + ", extra=" + extra + "}";
    }
}
