/*
 * Fills an entity's public instance fields by reflection from an org.json object, matching each
 * field name to a JSON key. parseData walks getFields and hands each present key to setFieldValue,
 * which picks a conversion from the JSON value's type and the field's declared type. Nested entity
 * objects recurse into parseData, other objects become HashMaps, arrays become ArrayList or
 * LinkedList of entities or raw values, and anything else is assigned directly or converted
 * between String and Number. parserToMap and parserToLinkedList turn nested JSON recursively into
 * plain maps and lists.
 */
package cn.dordefen.framework;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>介绍:</b>
 * <p/>
 * <pre>
 * framework中的实体基类，所有要直接接收Model返回值的类，都需要继承这个类。
 * </pre>
 * <p/>
 * <b>使用示例:</b>
 * <p/>
 * <pre>
 * class XXXEntity extends YPBaseEntity{
 *
 * }
 * </pre>
 */
public class YPBaseEntity implements Serializable {

    public static final String LOG_TAG = "YPBaseEntity";

    public int code;
    public String err_msg;

    /**
     * Returns true for any JSONObject even when no field matched; anything else, including a
     * JSONArray or null, returns false and changes nothing. getFields includes inherited public
     * fields, while private and protected fields are never touched.
     */
    public boolean parseData(Object jsonData) throws JSONException, InstantiationException, IllegalAccessException, NoSuchFieldException {
        boolean result = false;
        if (jsonData instanceof JSONObject) {
            result = true;
            JSONObject data = (JSONObject) jsonData;
            Field[] fields = this.getClass().getFields();
            int fieldCount = fields.length;
            for (int i = 0; i < fieldCount; i++) {
                Field field = fields[i];

                /* 忽略掉public static类型的变量 */
                if ((Modifier.isStatic(field.getModifiers()))) {
                    continue;
                }

                String name = field.getName();
                if (data.has(name)) {
                    // A JSON null arrives as JSONObject.NULL rather than Java null, so it matches
                    // none of the conversions below unless the field's type accepts that object.
                    Object object = data.get(name);
                    setFieldValue(name, field.getType(), object);
                }
            }
        }

        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void setFieldValue(String name, Class clazz, Object jsonObject) throws JSONException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        if (name == null) {
            Log.w(LOG_TAG, "json parse name is null");
            return;
        }
        if (clazz == null) {
            Log.w(LOG_TAG, String.format("json at %s class is null", name));
            return;
        }

        // Only logged: a null value then falls through to the final branch, where no condition
        // matches, so the field keeps its value.
        if (jsonObject == null) {
            Log.w(LOG_TAG, String.format("json at %s Object is null", name));
        }

        // getField finds only public fields, inherited ones included; anything else raises
        // NoSuchFieldException out of parseData.
        Field field = getClass().getField(name);
        if (jsonObject instanceof JSONObject && YPBaseEntity.class.isAssignableFrom(clazz)) {
            // newInstance needs an accessible no-argument constructor; otherwise the exception
            // propagates out of parseData.
            YPBaseEntity entity = (YPBaseEntity) clazz.newInstance();
            entity.parseData(jsonObject);
            field.set(this, entity);

        } else if (jsonObject instanceof JSONObject && Map.class.isAssignableFrom(clazz)) {
            field.set(this, parserToMap((JSONObject) jsonObject));
        } else if (jsonObject instanceof JSONArray && List.class.isAssignableFrom(clazz)) {

            Type type = field.getGenericType();
            // A raw List field carries no element type, so nothing is assigned to it.
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                // Only a plain class argument such as List<ItemEntity> fits this cast; an argument
                // like List<List<String>> throws ClassCastException.
                Class elementClass = (Class) pt.getActualTypeArguments()[0];

                if (null != elementClass) {
                    List temp = null;
                    // An ArrayList field or subtype gets an ArrayList; any other List type,
                    // including plain List, gets a LinkedList.
                    if (ArrayList.class.isAssignableFrom(clazz)) {
                        temp = new ArrayList();
                    } else {
                        temp = new LinkedList();
                    }

                    if (YPBaseEntity.class.isAssignableFrom(elementClass)) {
                        for (int i = 0; i < ((JSONArray) jsonObject).length(); i++) {
                            Object object = ((JSONArray) jsonObject).get(i);
                            if (object instanceof JSONObject) {
                                YPBaseEntity entity = (YPBaseEntity) elementClass.newInstance();
                                entity.parseData(object);
                                temp.add(entity);
                            } else {
                                // One non-object element abandons the whole array without
                                // assigning, so the field keeps its previous value.
                                return;
                            }
                        }
                        //为当前成员变量赋值
                        field.set(this, temp);
                    } else {
                        // Elements are added as they come: nested JSON objects stay JSONObjects
                        // and numbers are not converted to the declared element type.
                        for (int i = 0; i < ((JSONArray) jsonObject).length(); i++) {
                            Object object = ((JSONArray) jsonObject).get(i);
                            temp.add(object);
                        }
                        //为当前成员变量赋值
                        field.set(this, temp);
                    }

                }
            }
        } else {

            // For example, JSON "Tom" goes straight into a String field and JSON 5 into an Integer
            // field.
            if (clazz.isInstance(jsonObject)) {
                field.set(this, jsonObject);
            } else if (String.class.isAssignableFrom(clazz) && jsonObject instanceof Number) {
                // For example, JSON 42 becomes "42" and 3.5 becomes "3.5".
                field.set(this, jsonObject.toString());
            } else if (Number.class.isAssignableFrom(clazz) && jsonObject instanceof String) {
                String value = (String) jsonObject;
                // For example, "3.5" becomes Double 3.5, and "42" is parsed with the default
                // locale to 42; either is stored as the field's own number type. An unparseable
                // string only prints a stack trace and leaves the field unchanged.
                if (value.contains(".")) {
                    try {
                        field.set(this, toFieldType(Double.valueOf(value), clazz));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // parse reads only the leading number, so "12abc" yields 12, and grouping
                    // follows the locale, so "1,000" yields 1000 where comma groups digits.
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    try {
                        Number num = numberFormat.parse(value);
                        field.set(this, toFieldType(num, clazz));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * The number as the boxed type of a field declared Integer, Long, Float or Double; a Number
     * field takes it as it is.
     */
    private static Number toFieldType(Number num, Class clazz) {
        // For example, Double 3.5 into an Integer field becomes 3, since intValue truncates.
        if (clazz == Integer.class) {
            return num.intValue();
        } else if (clazz == Long.class) {
            return num.longValue();
        } else if (clazz == Float.class) {
            return num.floatValue();
        } else if (clazz == Double.class) {
            return num.doubleValue();
        }
        // A Number field, or any type not listed above, receives num unchanged.
        return num;
    }

    /**
     * 解析把json数据转换成Java的HashMap集合
     */
    public static HashMap parserToMap(JSONObject json) {
        // A HashMap does not keep the JSON key order.
        HashMap map = new HashMap();
        Iterator keys = json.keys();

        while (keys.hasNext()) {
            String keyStr = (String) keys.next();
            Object value = null;
            try {
                // Keys come from the object itself, so get should not fail; if it does, value
                // stays null and the key is still stored with null.
                value = json.get(keyStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (value instanceof JSONObject) {
                map.put(keyStr, parserToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.put(keyStr, parserToLinkedList((JSONArray) value));
            } else {
                map.put(keyStr, value);
            }
        }
        return map;
    }

    /**
     * 解析json的数组转成Java的LinkedList对象
     */
    public static LinkedList parserToLinkedList(JSONArray jsonArray) {
        // Nested objects and arrays are converted recursively, so the result holds only maps,
        // lists and the plain values org.json returns.
        LinkedList linkedList = new LinkedList();

        for (int i = 0; i < jsonArray.length(); i++) {
            Object element = null;
            try {
                element = jsonArray.get(i);

                if (element instanceof JSONObject) {
                    element = parserToMap((JSONObject) element);
                } else if (element instanceof JSONArray) {
                    element = parserToLinkedList((JSONArray) element);
                }
                linkedList.add(element);
            } catch (JSONException e) {
                // A failing element is skipped, so the list can end up shorter than the array.
                e.printStackTrace();
            }
        }
        return linkedList;
    }

}
