// Stand-in for the Umeng social class SocializeEntity, not the vendor SDK: an empty entity passed
// to post listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
