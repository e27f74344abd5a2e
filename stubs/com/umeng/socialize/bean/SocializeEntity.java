// Stand-in for UMeng social's SocializeEntity (the shared item's record): holds nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
