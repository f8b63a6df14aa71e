/*
 * Runs the search screen from the home tab with three inputs: empty, a keyword that matches, and
 * one that matches nothing. Results are read as every text under the window's decor view, so both
 * the match and the absence of another medicine are checked across the whole screen.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchMedicineTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void aKeywordFindsItsMedicinesAndAnUnknownOneShowsTheNoMatchWording() throws Exception {
        Activity tabs = MedicineListPagingTest.home("13900011004");
        tabs.findViewById(R.id.ll_search_box).performClick();
        SearchResultActivity search = (SearchResultActivity) AppTestSupport.follow(tabs);
        EditText input = (EditText) search.findViewById(R.id.et_search_input);
        TextView searchButton = (TextView) search.findViewById(R.id.tv_searching);
        // consultInfo loads after the screen opens, and the no-match case below depends on it, so
        // searching starts only once it is set.
        AppTestSupport.waitUntil(() -> search.consultInfo != null);

        // An empty field is refused on the screen with a toast.
        searchButton.performClick();
        assertEquals("请输入药品或疾病名称", ShadowToast.getTextOfLatestToast());

        input.setText("布洛芬");
        searchButton.performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(search.getWindow().getDecorView())
                .contains("芬必得 布洛芬缓释胶囊"));
        assertFalse(AppTestSupport.texts(search.getWindow().getDecorView()).contains("阿莫西林胶囊"));

        input.setText("不存在的药");
        searchButton.performClick();
        TextView wording = (TextView) search.findViewById(R.id.tv_search_consult_question);
        // An unknown keyword switches to the consult prompt, and its layout becomes visible.
        AppTestSupport.waitUntil(() -> "没有找到相关药品，试试问问药师？".equals(wording.getText().toString()));
        assertTrue(search.consultInfoLayout.isShown());
    }
}
