/*
 * Holds a list of CommonDialogDataEntity records; null until assigned.
 */
package com.norvilix.nicestore.bean;

import com.norvilix.nicestore.greendao.entity.CommonDialogDataEntity;

import java.util.ArrayList;

public class CommonDialogReponseData {

    public ArrayList<CommonDialogDataEntity> list;
}
