package com.drabetro.cloud.politicalofficialaccount.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultEvaluationEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.drabetro.cloud.politicalofficialaccount.utils.ConsultTitleUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ynurl.cxcn.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoaHelpersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> chosen = new ArrayList<>();

    private void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dialogOptionsReportTheirIndexAndDismiss() {
        PoaDialogs.showEvaluationDialog(activity, chosen::add, chosen::add);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.poa_star_view)).getChildAt(3).performClick();
        tap(R.id.certain);
        for (int id : new int[]{R.id.go_to_feedback, R.id.cancel}) {
            PoaDialogs.showEvaluationDialog(activity, chosen::add, null);
            tap(id);
        }
        for (int id : new int[]{R.id.suggest_layout, R.id.rate_layout}) {
            PoaDialogs.showMoreDialog(activity, new View(activity), null, chosen::add);
            tap(id);
        }
        assertEquals(Arrays.asList(4, 0, 1, 2, 1, 2), chosen);
    }

    @Test
    public void rankDialogMarksTheChosenDepartment() {
        List<ConsultDepartmentEntity> departments = new ArrayList<>();
        for (String name : new String[]{"Police", "Hotline"}) {
            ConsultDepartmentEntity department = new ConsultDepartmentEntity();
            department.setName(name);
            departments.add(department);
        }
        PoaDialogs.showRankDialog(activity, new View(activity), departments, (parent, view, position, id) -> chosen.add(position));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), chosen);
        assertTrue(departments.get(1).isSelected());
        assertFalse(departments.get(0).isSelected());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewTypeRules() {
        POAConsultDetailItemEntity row = new POAConsultDetailItemEntity();
        assertEquals(14, ConsultDetailUtils.getItemViewType(row));
        row.setMyConsult(true);
        assertEquals(15, ConsultDetailUtils.getItemViewType(row));
        ConsultEvaluationEntity evaluation = new ConsultEvaluationEntity();
        evaluation.setRate1(1);
        evaluation.setRate2(1);
        row.setEvaluation(evaluation);
        assertEquals(15, ConsultDetailUtils.getItemViewType(row));
        evaluation.setRate3(1);
        assertEquals(16, ConsultDetailUtils.getItemViewType(row));
        row.setReply(new ConsultReply());
        assertEquals(13, ConsultDetailUtils.getItemViewType(row));
        row.setQuestion(new POAConsultDetailEntity());
        assertEquals(12, ConsultDetailUtils.getItemViewType(row));

        POASearchResultItemEntity result = new POASearchResultItemEntity();
        assertEquals(11, SearchResultHelper.getResultType(result));
        POAInfoItemEntity info = new POAInfoItemEntity();
        result.setInfo(info);
        assertEquals(0, SearchResultHelper.getResultType(result));
        info.setThumb_ratio(1.5f);
        assertEquals(1, SearchResultHelper.getResultType(result));
        result.setConsult(new ConsultNewsItem());
        assertEquals(2, SearchResultHelper.getResultType(result));
        result.setAccount(new POAAccountEntity());
        assertEquals(3, SearchResultHelper.getResultType(result));

        assertEquals(0, InfoItemUtils.getItemViewType(info));
        info.setTime("Monday");
        assertEquals(2, InfoItemUtils.getItemViewType(info));

        List<POAAccountEntity> accounts = Collections.nCopies(10, null);
        assertEquals(4, AccountItemUtils.getSpanSize(accounts, 8, 8));
        assertEquals(3, AccountItemUtils.getSpanSize(accounts, 7, 8));
        assertEquals(3, AccountItemUtils.getSpanSize(accounts, 8, 10));
        assertEquals(3, AccountItemUtils.getSpanSize(accounts, 0, 0));
    }

    @Test
    public void eachEvaluationRowGetsItsOwnLabels() {
        POAConsultDetailItemEntity row = new POAConsultDetailItemEntity();
        ConsultEvaluationEntity evaluation = new ConsultEvaluationEntity();
        evaluation.setRate1(1);
        evaluation.setRate2(2);
        evaluation.setRate3(3);
        row.setEvaluation(evaluation);
        row.setMyConsult(true);
        RecyclerViewWithHeaderFooter.BaseViewHolder holder = ConsultDetailUtils.createViewHolder(new FrameLayout(activity), 16);
        ConsultDetailUtils.bindViewHolder(holder, row);
        assertEquals("Satisfied", label(holder, R.id.worker_attitude_reply_evaluation));
        assertEquals("Partly solved", label(holder, R.id.is_solve_reply_evaluation));
        assertEquals("Not satisfied", label(holder, R.id.satisfy_result_reply_evaluation));
        TextView view = new TextView(activity);
        ConsultDetailUtils.setEvaluationText(activity, view, 0, true);
        assertEquals("Solved", view.getText().toString());
    }

    private static String label(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void consultTitleDefaultAndExtra() {
        assertEquals("Ask the government", ConsultTitleUtils.getConsultTitle(activity));
        Activity titled = Robolectric.buildActivity(Activity.class, new Intent().putExtra("poa_consult_title", "Ask us")).get();
        assertEquals("Ask us", ConsultTitleUtils.getConsultTitle(titled));
    }
}
