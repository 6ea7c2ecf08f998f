/*
 * Delivery address whose equals matches by id when both have one, and otherwise by text and
 * coordinates.
 */
package cn.dordefen.common;

import cn.dordefen.framework.YPBaseEntity;

/**
 * 可选的位置信息
 * */
public class YPAddressEntity extends YPBaseEntity{
    public String location;
    public String address_detail;
    public String name;
    public String phone;
    public String address_id;
    public Number lng;
    public Number lat;

    public String getFullAddress(){
        if(location == null || address_detail == null){
            return null;
        }
        // Joined with one space, so location "A" and detail "B" give "A B".
        return String.format("%s %s", location, address_detail);
    }

    /**
     * 如果地址存在address_id则用地址id来进行判断,否则用地址内容和经纬度信息判断
     * */
    @Override
    public boolean equals(Object obj){
        if(this == obj){
            return true;
        }
        if( !(obj instanceof YPAddressEntity) ){
            return false;
        }
        YPAddressEntity other = ((YPAddressEntity) obj);

        // Two id-less copies of one address match, but once one gets an id from the server they
        // differ.
        if(address_id != null && other.address_id != null){
            return address_id.equals(other.address_id);
        }else if(address_id == null && other.address_id == null){
            /*没有地址ID的情况*/
            if(getFullAddress() != null && other.getFullAddress() != null){
                return getFullAddress().equals( other.getFullAddress() )
                        && sameNumber(lat, other.lat)
                        && sameNumber(lng, other.lng);
            }else {
                // If either side lacks a full address, only coordinates decide, so two entries
                // with null lat and lng always match.
                return sameNumber(lat, other.lat)
                        && sameNumber(lng, other.lng);
            }
        }else {
            return false;
        }
    }

    /**
     * 经纬度按数值比较，两个都为空也算相同
     * */
    private static boolean sameNumber(Number a, Number b){
        // Number.equals also compares the boxed type, so Double 1.0 and Integer 1 differ.
        return a == null ? b == null : a.equals(b);
    }
}
