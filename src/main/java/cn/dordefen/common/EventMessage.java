/*
 * Event carried on EventBus. Receivers compare the type string with equals, and data is null
 * unless passed in or set later.
 */
package cn.dordefen.common;

/*数据传递载体的统一事件bus对象*/
public class EventMessage {
    private String type;
    private Object data;

    public EventMessage(String type){
        this.type = type;
    }

    public EventMessage(String type, Object data){
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data){
        this.data = data;
    }
}
