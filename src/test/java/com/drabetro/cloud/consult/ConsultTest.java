package com.drabetro.cloud.consult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.TestSupport;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.activity.ConsultCompleteActivity;
import com.drabetro.cloud.consult.activity.ConsultDetailActivity;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.fragment.ConsultSelectFragment;
import com.drabetro.cloud.consult.fragment.ConsultSubmitFragment;
import com.drabetro.cloud.consult.fragment.TwoConsultListFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultEvaluationActivity;
import com.drabetro.cmsstub.CmsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import ynurl.cxcn.com.R;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.drabetro.cloud.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the consult screens under Robolectric against the CMS server that TestSupport serves, so
 * each test depends on that server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    private Activity a;

    @Before
    public void setUp() {
        // Started before every test because each one reaches the server for lists, codes, uploads
        // or ratings.
        TestSupport.startCms();
    }

    /**
     * Loads start data from the static JSON instead of the usual source, so a test chooses the
     * saved selection that restoreSelection rebuilds.
     */
    public static class Restored extends ConsultSelectFragment {
        /**
         * Static so that it can be set before the fragment exists. restore() assigns it ahead of
         * host(), which attaches the fragment.
         */
        static String start;

        @Override
        protected void loadStartData() {
            startData = JSON.parseObject(start, ConsultStartDataEntity.class);
            restoreSelection();
        }
    }

    /**
     * The value must be Serializable, or the cast throws. commitNow attaches the fragment before
     * this returns, so its views can be looked up at once. Overwrites a, so later lookups go to
     * this newest activity.
     */
    private <T extends Fragment> T host(T f, String key, Object value) {
        Bundle args = new Bundle();
        args.putSerializable(key, (java.io.Serializable) value);
        f.setArguments(args);
        a = Robolectric.buildActivity(Activity.class).setup().get();
        a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private Restored restore(boolean consult, String start) {
        Restored.start = start;
        return host(new Restored(), "isConsult", consult);
    }

    /**
     * Expects the spinner to be a ViewGroup whose second child is the TextView showing the current
     * choice.
     */
    private String value(int spinner) {
        return ((TextView) ((ViewGroup) a.findViewById(spinner)).getChildAt(1)).getText().toString();
    }

    /**
     * isShown is false when the view or any ancestor is hidden, not only when the view itself is.
     */
    private boolean shown(int id) {
        return a.findViewById(id).isShown();
    }
    @Test
    public void selectRestoresStartDataCascadesAndMovesSelection() {
        Restored f = restore(true, "{level:3,province_id:53,province_name:'Yunnan',city_id:5301,city_name:'Kunming',area_id:530102,area_name:'Wuhua'}");
        // Restoring at level 3 must end on cid 13 and show the saved area name.
        waitFor(() -> "13".equals(f.getSelectedCid()));
        assertEquals("Wuhua", value(R.id.area_select_spinner));
        Restored g = restore(true, "{level:2,province_id:53,province_name:'Yunnan',city_id:5301,city_name:'Kunming'}");
        // Restoring at level 2 ends on cid 12 and still offers the area spinner for a further
        // choice.
        waitFor(() -> "12".equals(g.getSelectedCid()) && shown(R.id.area_select_spinner));
        assertEquals("Kunming", value(R.id.city_select_spinner));
        // A non-consult restore at level 1 starts on cid 21. Tapping list position 2 moves it to
        // 23.
        Restored p = restore(false, "{level:1}");
        waitFor(() -> "21".equals(p.getSelectedCid()));
        tag(R.id.poa_select_rv, 2);
        assertEquals("23", p.getSelectedCid());
        // Changing the province moves the selection to 24, resets the city to its prompt and hides
        // the area spinner.
        choose(R.id.province_select_spinner, 1);
        waitFor(() -> "24".equals(p.getSelectedCid()) && shown(R.id.city_select_spinner));
        assertEquals("Please choose", value(R.id.city_select_spinner));
        assertFalse(shown(R.id.area_select_spinner));
    }

    /**
     * Waits for the spinner to appear because it is filled asynchronously. The click opens a list
     * dialog, and item is an index into it.
     */
    private void choose(int spinner, int item) {
        waitFor(() -> shown(spinner));
        a.findViewById(spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Advances the main looper clock and runs the tasks due in that span. idle(0) runs only what
     * is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean has(String text) {
        return TestSupport.texts(a.getWindow().getDecorView()).contains(text);
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * idle(0) lets work posted by the click run before the next step looks at the screen.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /**
     * "Housing" and "Selected" appear only once the editor's lists have loaded.
     */
    private void openEditor(Intent intent) {
        a = Robolectric.buildActivity(ConsultEditTabActivity.class, intent).setup().get();
        waitFor(() -> has("Housing") && has("Selected"));
    }

    /**
     * The code is read from the server only after "Resend" shows, which means the code request
     * went through.
     */
    private void fill(String title, String phone) {
        type(R.id.consult_edit_title, title);
        type(R.id.consult_edit_content, "Please fix it");
        type(R.id.et_name, "Wang");
        type(R.id.et_telephone, phone);
        click(R.id.send_code);
        waitFor(() -> ((TextView) a.findViewById(R.id.send_code)).getText().toString().startsWith("Resend"));
        type(R.id.et_code, CmsServer.getCode(phone));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not yet laid out, so the 50 ms
     * idle comes first.
     */
    private void tag(int list, int position) {
        idle(50);
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Only the latest toast is visible, so an earlier toast with the same text can't satisfy this.
     */
    private void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Matches the latest dialog only while it is showing. That keeps a dismissed dialog with the
     * same message from counting.
     */
    private AlertDialog alert(String message) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void formStateCodeRefusalsThenUploadFailureContinuesWithTheSameFile() throws Exception {
        openEditor(new Intent().putExtra("isConsult", true));
        View submit = a.findViewById(R.id.consult_edit_submit);
        type(R.id.et_telephone, "12345");
        click(R.id.send_code);
        toast("Please enter a valid phone number");
        fill("I gamble", "13800000002");
        TextView code = a.findViewById(R.id.send_code);
        // The countdown starts at 60 s and drops one step per second: after 1000 ms it reads 59.
        assertEquals("Resend in 60s", code.getText().toString());
        idle(1000);
        assertEquals("Resend in 59s", code.getText().toString());
        assertFalse(code.isEnabled());
        assertTrue(submit.isEnabled());
        // Ten digits are not a valid phone number, so submit turns off until the eleventh digit
        // returns.
        type(R.id.et_telephone, "1380000000");
        assertFalse(submit.isEnabled());
        type(R.id.et_telephone, "13800000002");
        type(R.id.et_name, "");
        assertFalse(submit.isEnabled());
        type(R.id.et_name, "Wang");
        click(R.id.consult_edit_submit);
        toast("The text contains a sensitive word: gamble");
        type(R.id.consult_edit_title, "Bus stop");
        // Prefixing a digit makes the code wrong while keeping the field non-empty, so the refusal
        // comes from the server.
        type(R.id.et_code, "1" + CmsServer.getCode("13800000002"));
        click(R.id.consult_edit_submit);
        toast("Wrong verification code");
        type(R.id.et_code, CmsServer.getCode("13800000002"));
        // an empty image: the stand-in refuses it
        File picked = new File(a.getCacheDir(), "picked");
        picked.createNewFile();
        click(R.id.consult_add_image);
        // Hands the picked file back as if the image picker had returned it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Area tags 0 and 2 are later sent as "3,1".
        tag(R.id.select_question_area_recycler_view, 0);
        tag(R.id.select_question_area_recycler_view, 2);
        tag(R.id.select_question_type_recycler_view, 1);
        // Round 0 declines the retry after the upload fails. Round 1 first writes 3 bytes into the
        // cached copy consult_0, then accepts, so the same queued file goes up non-empty.
        for (int round = 0; round < 2; round++) {
            click(R.id.consult_edit_submit);
            alert(a.getString(R.string.suggest_send_with_wifi)).getButton(BUTTON_POSITIVE).performClick();
            AlertDialog failed = alert("Image 1 failed to upload");
            if (round == 1) {
                try (FileOutputStream out = new FileOutputStream(new File(a.getCacheDir(), "consult_0"))) {
                    out.write(new byte[]{1, 2, 3});
                }
            }
            failed.getButton(round == 0 ? BUTTON_NEGATIVE : BUTTON_POSITIVE).performClick();
        }
        toast("Sent");
        Intent complete = shadowOf(a).getNextStartedActivity();
        assertEquals(ConsultCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("3,1", complete.getStringExtra("area_ids"));
        assertTrue(a.isFinishing());
        // the file went up once (queued twice before the mend)
        URL second = new URL(System.getProperty("cms.base.url") + "files/f2");
        assertEquals(404, ((HttpURLConnection) second.openConnection()).getResponseCode());
        ConsultSubmitFragment form = (ConsultSubmitFragment) a.getFragmentManager().findFragmentById(R.id.consult_submit_container);
        // A fresh entity with only title and content, once resumed, must leave submit disabled:
        // the sent form does not carry its fields over.
        form.setConsultEntity(JSON.parseObject("{groupId:'0',title:'t',content:'c'}", ConsultUploadFileEntity.class));
        form.onTabResumeFragment();
        assertFalse(submit.isEnabled());
    }

    private TwoConsultListFragment list() {
        ConsultAreaItemEntity area = new ConsultAreaItemEntity();
        area.setAreaid(530102);
        TwoConsultListFragment f = host(new TwoConsultListFragment(), "menuItem", area);
        // Lets the delayed list load start before waiting for a known item of area 530102.
        idle(100);
        waitFor(() -> has("Noise from night construction"));
        return f;
    }

    @Test
    public void areaListThenAskChooseFillSubmitAndSeeItListed() {
        TwoConsultListFragment f = list();
        assertFalse(has("Where to apply for a business licence?"));
        // Default true: the first-use flag has not been written false.
        assertTrue(XmlUtils.getInstance(a).getKeyBooleanValue("FIRST_POA_CONSULT", true));
        AccountEntity account = new AccountEntity();
        account.setMemberid("m100");
        AccountUtils.saveAccountEntity(a, account);
        // Kept because openEditor replaces a, and the refresh below must look at the list page.
        Activity listPage = a;
        click(R.id.ask_questions_rl);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertTrue(ask.getBooleanExtra("isConsult", false));
        openEditor(ask);
        choose(R.id.province_select_spinner, 0);
        choose(R.id.city_select_spinner, 0);
        waitFor(() -> has("Kunming Transport Bureau"));
        TestSupport.settle(); // the city's departments, asked again once its areas came, are in
        choose(R.id.area_select_spinner, 0);
        // Choosing an area swaps the city's departments for the area's.
        waitFor(() -> has("Wuhua Street Office") && !has("Kunming Transport Bureau"));
        fill("Broken bench in Wuhua", "13800000003");
        click(R.id.consult_edit_submit);
        toast("Sent");
        assertEquals(ConsultCompleteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a = listPage;
        // Pulled with a null view. Only the reload matters here.
        f.onPullDownToRefresh(null);
        waitFor(() -> has("Broken bench in Wuhua"));
    }

    /**
     * choice is 1-based: 1 clicks the first radio button.
     */
    private void check(int group, int choice) {
        ((RadioGroup) a.findViewById(group)).getChildAt(choice - 1).performClick();
    }

    @Test
    public void askerRatesTheReplyOnceAndTheDetailShowsTheRating() {
        AccountEntity account = new AccountEntity();
        account.setMemberid("m100");
        AccountUtils.saveAccountEntity(RuntimeEnvironment.getApplication(), account);
        ConsultNewsItem consult = new ConsultNewsItem();
        consult.setContentid("c303");
        Activity detail = a = Robolectric.buildActivity(ConsultDetailActivity.class,
                new Intent().putExtra(ConsultDetailActivity.EXTRA_CONSULT, consult)).setup().get();
        waitFor(() -> has("Please rate this reply within 3 days"));
        click(R.id.go_evaluation);
        Intent evaluate = shadowOf(detail).getNextStartedActivity();
        a = Robolectric.buildActivity(POAConsultEvaluationActivity.class, evaluate).setup().get();
        // Only two of the three questions are answered, so submitting is refused and the page
        // stays open.
        check(R.id.evaluation_rate1, 2);
        check(R.id.evaluation_rate2, 1);
        click(R.id.evaluation_submit);
        toast("Please choose one answer to each question");
        assertFalse(a.isFinishing());
        check(R.id.evaluation_rate3, 3);
        type(R.id.evaluation_input, "Took a while");
        click(R.id.evaluation_submit);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        a = detail;
        // Feeding RESULT_OK back makes the detail page show the rating and drop the prompt.
        shadowOf(detail).receiveResult(evaluate, Activity.RESULT_OK, null);
        waitFor(() -> has("Took a while"));
        assertTrue(has("Fairly satisfied") && has("Solved") && has("Not satisfied"));
        assertFalse(has("Please rate this reply within 3 days"));
    }
}
