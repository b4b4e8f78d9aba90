package com.norvilix.nicestore.bean;

public class AppUpdateData {

    /**
     * The version code is an int; the name is a free string.
     */
    public int      appVersionCode;//版本号
    public String   appVersionName;//版本名称
    public boolean  isForced;//是否强制升级
    public String   content;//版本信息
    public String   updateUrl;//安装包下载地址
}
