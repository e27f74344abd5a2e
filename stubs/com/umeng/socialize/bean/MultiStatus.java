// Stand-in for UMeng social's MultiStatus (the result of a share): holds nothing.
package com.umeng.socialize.bean;

public class MultiStatus {
}
