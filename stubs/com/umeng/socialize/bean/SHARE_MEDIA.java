// Stand-in for Umeng social's SHARE_MEDIA: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, TENCENT, QQ, SINA }
