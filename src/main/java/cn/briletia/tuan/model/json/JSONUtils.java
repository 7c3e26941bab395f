/*
 * Converts a model object into an org.json JSONObject by walking its public fields through
 * reflection. Each field is dispatched on its declared type to a number, string, date, string
 * array, object array or nested object branch, the last two recursing into parseToJSONObject. A
 * field that fails to convert is skipped, and the error is logged unless the field has @Optional.
 */
package cn.briletia.tuan.model.json;

import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.util.DateUtil;

import java.lang.reflect.Field;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * Never throws an Exception: any failure, including a null o, returns what has been collected
     * so far, e.g. an empty object for null.
     */
    public static JSONObject parseToJSONObject(Object o) {
        JSONObject job = new JSONObject();
        try {

            // getFields covers public fields only, inherited ones included, so subclass output
            // also holds base-class fields; public static fields are included too.
            Field[] fields = o.getClass().getFields();
            for (Field f : fields) {
                String fName = f.getName();
                // The annotation only decides whether a failure is logged; the field is skipped
                // either way.
                boolean optional = f.getAnnotation(Optional.class) != null;
                Class<?> type = f.getType();
                String typeName = type.getSimpleName();
                // Primitive and boxed names are both matched; a null Integer fails the
                // cast-and-unbox and the field is skipped.
                if (typeName.equals("int") || typeName.equals("Integer")) {
                    int v = 0;
                    try {
                        v = ((Number) f.get(o)).intValue();
                        job.put(fName, v);
                    } catch (Exception e) {
                        if (!optional) {
                            LogUtils.Loge(LogTag.JSONPARSER, "Error in setting int. Value: " + v
                                    + ", Field: " + f.getName());
                        }
                        continue;
                    }
                } else if (typeName.equals("double") || typeName.equals("Double")) {
                    double v = 0.0;
                    try {
                        v = ((Number) f.get(o)).doubleValue();
                        job.put(fName, v);
                    } catch (Exception e) {
                        if (!optional) {
                            LogUtils.Loge(LogTag.JSONPARSER, "Error in setting double. Value: "
                                    + v + ", Field: " + f.getName());
                        }
                        continue;
                    }
                } else if (typeName.equals("String")) {
                    String v = null;
                    try {
                        v = (String) f.get(o);
                        // org.json's put with a null value removes the key, so a null string
                        // leaves the field absent rather than null.
                        job.put(fName, v);
                    } catch (Exception e) {
                        if (!optional) {
                            LogUtils.Loge(LogTag.JSONPARSER, "Error in setting string. Value: "
                                    + v + ", Field: " + f.getName());
                        }
                        continue;
                    }
                } else if (typeName.equals("Date")) {
                    try {
                        Date d = (Date) f.get(o);
                        // Dates are written as the string DateUtil.yyyyMMddHHmmssS produces, not
                        // as numbers.
                        String s = DateUtil.yyyyMMddHHmmssS.format(d);
                        job.put(fName, s);
                    } catch (Exception e) {
                        if (!optional) {
                            LogUtils.Loge(LogTag.JSONPARSER, "Error in setting date. Value: "
                                    + ", Field: " + f.getName());
                        }
                        continue;
                    }
                } else if (typeName.equals("String[]")) {
                    String[] strs = null;
                    try {
                        // A null array makes the for-each throw, so the whole field is skipped.
                        strs = (String[]) f.get(o);
                        JSONArray ja = new JSONArray();
                        for (String str : strs) {
                            ja.put(str);
                        }
                        job.put(fName, ja);
                    } catch (Exception e) {
                        if (!optional) {
                            LogUtils.Loge(LogTag.JSONPARSER, "Error in setting string[]. Value: "
                                    + strs + ", Field: " + f.getName());
                        }
                        continue;
                    }
                } else if (type.isArray()) {
                    try {

                        JSONArray ja = new JSONArray();
                        Object[] obs = (Object[]) f.get(o);
                        for (Object objr : obs) {
                            // Each element recurses; a null element becomes an empty JSONObject
                            // because the nested call catches its own failure.
                            JSONObject jsob = parseToJSONObject(objr);
                            ja.put(jsob);
                        }
                        job.put(fName, ja);
                    } catch (Exception e) {
                        if (!optional) {
                            LogUtils.Loge(LogTag.JSONPARSER, "Error in setting " + typeName
                                    + ". Value: " + ", Field: " + f.getName() + ", Error: "
                                    + e.getMessage());
                        }
                        continue;
                    }

                } else {
                    try {
                        // A null nested reference is written as an empty object rather than being
                        // left out.
                        JSONObject jsob = parseToJSONObject(f.get(o));
                        job.put(fName, jsob);
                    } catch (Exception e) {
                        if (!optional) {
                            LogUtils.Loge(LogTag.JSONPARSER, "Error in setting" + ", Field: "
                                    + f.getName() + ", Error: " + e.getMessage());
                        }
                        continue;
                    }
                }
            }
            return job;
        } catch (Exception e) {
            return job;
        }
    }
}
