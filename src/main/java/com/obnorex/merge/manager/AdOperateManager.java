/*
 * Tallies ad events per adSid in one process-wide instance. Each count method bumps one cell of an
 * int[4] kept in a HashMap and logs the new total, and each get method reads a cell back. Counts
 * only grow, because nothing here resets or removes an entry.
 */
package com.obnorex.merge.manager;

import com.obnorex.merge.util.LogInfo;

import java.util.HashMap;

/**
 * Counts, per ad slot id (adSid), the requests, fills, shows and clicks that the adapters report.
 * A null adSid is counted under null.
 */
public final class AdOperateManager {
    /**
     * Indexes into each adSid's int[4]. A new kind would need a larger array in add.
     */
    private static final int REQUEST = 0, FILL = 1, SHOW = 2, CLICK = 3;
    private static final AdOperateManager sInstance = new AdOperateManager();

    private final HashMap<String, int[]> mCounts = new HashMap<>();

    private AdOperateManager() {
    }

    public static AdOperateManager getInstance() {
        return sInstance;
    }

    public void countRequest(String adSid) {
        LogInfo.info("request " + adSid + ": " + add(adSid, REQUEST));
    }

    public void countFill(String adSid) {
        LogInfo.info("fill " + adSid + ": " + add(adSid, FILL));
    }

    /**
     * positionName only reaches the log line; the count is keyed by adSid alone.
     */
    public void countShow(String positionName, String adSid) {
        LogInfo.info("show " + adSid + " at " + positionName + ": " + add(adSid, SHOW));
    }

    public void countClick(String positionName, String adSid) {
        LogInfo.info("click " + adSid + " at " + positionName + ": " + add(adSid, CLICK));
    }

    public int getRequestCount(String adSid) {
        return get(adSid, REQUEST);
    }

    public int getFillCount(String adSid) {
        return get(adSid, FILL);
    }

    public int getShowCount(String adSid) {
        return get(adSid, SHOW);
    }

    public int getClickCount(String adSid) {
        return get(adSid, CLICK);
    }

    /**
     * The first count of any kind creates the array, so countShow("p10") on a new id stores
     * [0,0,1,0] and logs 1.
     */
    private int add(String adSid, int kind) {
        int[] counts = mCounts.get(adSid);
        if (counts == null) {
            counts = new int[4];
            mCounts.put(adSid, counts);
        }
        return ++counts[kind];
    }

    /**
     * An id never counted reads 0 and adds no map entry.
     */
    private int get(String adSid, int kind) {
        int[] counts = mCounts.get(adSid);
        return counts == null ? 0 : counts[kind];
    }
}
