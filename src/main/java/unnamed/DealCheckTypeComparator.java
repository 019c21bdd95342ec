/*
 * Orders deal-check JSON items by the String order of their "type" field. It is a raw Comparator
 * whose arguments are cast to JSONObject.
 */
package unnamed;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类型项目的比较器
 */
public class DealCheckTypeComparator implements Comparator {
    final DealCheckFragment fragment;

    public DealCheckTypeComparator(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An argument that is not a JSONObject makes the cast throw ClassCastException.
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        return this.compareByType((JSONObject) arg0, (JSONObject) arg1);
    }

    /**
     * 按 type 字段比较项目
     */
    public int compareByType(JSONObject object1, JSONObject object2) {
        // If either item lacks "type", getString throws, the stack trace is printed and the pair
        // compares as equal (0). For example, "A" against "B" gives a negative result.
        int result = 0;
        try {
            String type1 = object1.getString("type");
            String type2 = object2.getString("type");
            result = type1.compareTo(type2);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return result;
    }
}
