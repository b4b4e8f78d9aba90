/*
 * One popup row, used both as parsed from the server list and as the local table row handled by
 * CommonDialogDataEntityDao. The DAO maps each public field to a column by position, so adding a
 * field means adding a Property, a column, and a bind line and a read line there. getPopInfo
 * copies the content fields into a PopBannerImageData, and logData writes every stored value
 * through AppLogger.
 */
package com.norvilix.nicestore.greendao.entity;

import com.norvilix.nicestore.bean.PopBannerImageData;
import com.norvilix.nicestore.log.AppLogger;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One popup row of the popup list answer (Gson fills it by field name) and of the local table.
 * mOpenCount is kept locally only: how often the page was visited inside the popup's time window.
 */
@Entity
public class CommonDialogDataEntity {

    /**
     * The server's id is the primary key and is stored in column _id, so two rows with the same
     * popUpId cannot both exist.
     */
    @Id
    public long popUpId;
    /**
     * Page the popup belongs to: 1000 home, 1002 mine.
     */
    public int categoryId;
    /**
     * Time window in ms, start inclusive, end exclusive.
     */
    public long startTime;
    /**
     * Example: a startTime of 1000 and an endTime of 2000 cover the times 1000 through 1999.
     */
    public long endTime;
    /**
     * Shown on the first visit and then every display + 1 visits.
     */
    public int display;
    /**
     * 0 image dialog, 1 H5 dialog, 2 the action is run (only from a push).
     */
    public int impressionType;
    /**
     * Rows are read in descending seq order.
     */
    public int seq;
    /**
     * Example: with display 2 the popup shows on visits 1, 4 and 7, that is, on the first visit
     * and then on every third visit.
     */
    public int mOpenCount;

    // Popup content, handed on through getPopInfo
    public String imageUrl;
    public int actType;
    public int pageType;
    public String actValue;
    public String messageType;

    public PopBannerImageData getPopInfo() {
        PopBannerImageData data = new PopBannerImageData();
        // Turned into text because PopBannerImageData takes the id as a String.
        data.setPopUpId(String.valueOf(popUpId));
        data.setImageUrl(imageUrl);
        data.setActType(actType);
        data.setPageType(pageType);
        data.setActValue(actValue);
        data.setMessageType(messageType);
        return data;
    }

    public void logData() {
        // Writes only through AppLogger.debug, so nothing is logged unless debugEnabled is set;
        // messageType is not part of the line.
        AppLogger.debug("CommonDialogDataEntity", "popUpId=" + popUpId + ",categoryId=" + categoryId
                + ",startTime=" + startTime + ",endTime=" + endTime + ",display=" + display
                + ",impressionType=" + impressionType + ",seq=" + seq + ",openCount=" + mOpenCount
                + ",actType=" + actType + ",pageType=" + pageType + ",actValue=" + actValue
                + ",imageUrl=" + imageUrl);
    }
}
