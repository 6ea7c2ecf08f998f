/*
 * One ad: the image shown in the pager and the link opened on tap.
 */
package cn.dordefen.home;

import cn.dordefen.framework.YPBaseEntity;

public class YPHomeAdsEntity extends YPBaseEntity {
    public String img;
    
    public String url;
}
