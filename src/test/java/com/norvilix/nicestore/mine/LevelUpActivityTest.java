/*
 * Covers the level-up page. It shows three progress rows as count/target (direct fans, indirect
 * fans, valid orders) and an apply button. open signs in the given phone, puts the isvip flag on
 * the intent and builds LevelUpActivity; row reads the number text of one row. The tests cover a
 * fan short of the targets, a fan handed a response that meets all of them, and a VIP whose rows
 * read full.
 */
package com.norvilix.nicestore.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.LevelUpInfo;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

/** Progress toward the team-leader level and the apply button. */
public class LevelUpActivityTest extends AppTestBase {

    private LevelUpActivity open(String phone, boolean vip) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelUpActivity.class);
        // The flag has to be on the intent before buildActivity, as the page gets it only through
        // this intent.
        intent.putExtra("isvip", vip);
        UserManager.getInstance().clearUserInfo();
        UserManager.getInstance().saveToken(BackendServer.signIn(phone), 2);
        settle(800);
        LevelUpActivity page = Robolectric.buildActivity(LevelUpActivity.class, intent).setup().get();
        settle(600);
        return page;
    }

    private static String row(LevelUpActivity page, int i) {
        RecyclerView rows = page.findViewById(R.id.rv_info);
        // getChildAt indexes attached child views, which line up with rows 0 to 2 only while the
        // list is laid out from the top.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_number)).getText().toString();
    }

    @Test
    public void aFanSeesTheirProgressAndCannotApplyYet() throws Exception {
        LevelUpActivity page = open("13800000002", false);
        // one direct fan, no indirect fans, two valid orders
        assertEquals("1/80", row(page, 0));
        assertEquals("0/100", row(page, 1));
        assertEquals("2/50", row(page, 2));
        TextView apply = page.findViewById(R.id.tv_target);
        assertEquals("未达到升级条件", apply.getText().toString());
        // isSelected false marks the targets as unmet; clicking anyway leaves the text as it was,
        // so no application is started.
        assertFalse(apply.isSelected());
        apply.performClick();
        assertEquals("未达到升级条件", apply.getText().toString());
    }

    @Test
    public void allTargetsMetLetsTheUserApplyOnce() throws Exception {
        LevelUpActivity page = open("13800000002", false);
        // the stand-in has no user with 80 fans: the page is handed such an answer
        page.onSuccess(new Gson().fromJson("{\"code\":\"0\",\"data\":{\"directlyFunsNum\":95,"
                + "\"recommendFunsNum\":100,\"firmOrder\":50}}", LevelUpInfo.class));
        settle(200);
        // 95 direct fans against a target of 80 reads 80/80, so the shown count is capped at the
        // target.
        assertEquals("80/80", row(page, 0));
        TextView apply = page.findViewById(R.id.tv_target);
        assertTrue(apply.isSelected());
        apply.performClick();
        // The text changes at once on click and turns to the applied text only after settle lets
        // the request answer; a second click then changes nothing.
        assertEquals("申请中…", apply.getText().toString());
        settle(600);
        assertEquals("已申请", apply.getText().toString());
        assertEquals("已申请", ShadowToast.getTextOfLatestToast());
        apply.performClick();
        assertEquals("已申请", apply.getText().toString());
    }

    @Test
    public void aVipSeesFullProgressAtOnce() throws Exception {
        LevelUpActivity page = open("13800000001", true);
        assertEquals("80/80", row(page, 0));
        assertEquals("100/100", row(page, 1));
        assertEquals("50/50", row(page, 2));
        assertEquals("您已是VIP会员", ((TextView) page.findViewById(R.id.tv_target)).getText().toString());
        assertEquals("VIP会员", ((TextView) page.findViewById(R.id.tv_levelup_member)).getText().toString());
    }
}
