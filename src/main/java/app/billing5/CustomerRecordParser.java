package app.billing5;

import app.billing.Flag;
import org.json.JSONObject;

/**
 * Reads the level-plan record ("objEnrollLevelPlan") of a billing response into a Flag: the
 * server Message as text, enabled when STATUS is "1" or "true".
 * An instance also serves the task scheduler as the context of a queued task, where kind 1 marks
 * a blocking task.
 */
public final class CustomerRecordParser {

    /** 1 for a blocking task, 0 otherwise. */
    public final int kind;

    public CustomerRecordParser(int kind) {
        this.kind = kind;
    }

    /** A null record reads as an empty one, giving an empty, disabled Flag. */
    public static Flag parse(JSONObject record) {
        JSONObject json = record == null ? new JSONObject() : record;
        Flag flag = new Flag();
        flag.text = json.optString("Message").trim();
        String status = json.optString("STATUS").trim();
        flag.enabled = "1".equals(status) || "true".equalsIgnoreCase(status);
        return flag;
    }

    @Override
    public String toString() {
        return kind == 1 ? "Blocking" : "Non-blocking";
    }
}
