/*
 * Collects a consult or POA question and keeps ConsultUploadFileEntity up to date as the user
 * edits. ConsultSelectFragment reports department changes through onSelectChanged, and the two
 * text fields report edits through the TextWatcher methods. Both then ask ConsultSubmitFragment to
 * re-check its state, and it answers through onSubmitStateChanged, which enables the submit
 * button. Picked images are copied into the cache directory and listed in mediaList, which the
 * entity receives once in onCreate. A "finish" String posted on EventBus closes the page.
 */
package com.drabetro.cloud.consult.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.fragment.ConsultSelectFragment;
import com.drabetro.cloud.consult.fragment.ConsultSubmitFragment;
import com.drabetro.cloud.consult.listener.ConsultSelectListener;
import com.drabetro.cloud.entities.ConsultStartDataEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import ynurl.cxcn.com.R;

/**
 * Writing a consult (extra isConsult) or a POA question: ConsultSelectFragment picks the
 * department, then the title, the content, attached images and ConsultSubmitFragment's form.
 * The submit button follows the form's readiness and starts the sensitive-word check, which goes
 * on to upload and send. The submit fragment's "finish" post closes this page.
 */
public class ConsultEditTabActivity extends Activity implements ConsultSelectListener, View.OnClickListener, TextWatcher {
    private ConsultSelectFragment selectFragment;
    private ConsultSubmitFragment submitFragment;
    private final ConsultUploadFileEntity consultEntity = new ConsultUploadFileEntity();
    private final List<BrokeMediaIndex> mediaList = new ArrayList<>();
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView imageButton;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_edit_tab_activity);
        // The media list is handed to the entity once, before any image is picked; later picks
        // only add to mediaList.
        consultEntity.setMediaList(mediaList);
        titleEdit = (EditText) findViewById(R.id.consult_edit_title);
        contentEdit = (EditText) findViewById(R.id.consult_edit_content);
        titleEdit.addTextChangedListener(this);
        contentEdit.addTextChangedListener(this);
        imageButton = (TextView) findViewById(R.id.consult_add_image);
        imageButton.setOnClickListener(this);
        // The image count starts at 0 and is rewritten after each successful pick.
        imageButton.setText(getString(R.string.consult_add_image, 0));
        submitButton = findViewById(R.id.consult_edit_submit);
        submitButton.setOnClickListener(this);
        // Stays disabled until the submit fragment reports, through onSubmitStateChanged, that the
        // form can be sent.
        submitButton.setEnabled(false);

        Bundle args = new Bundle();
        args.putBoolean("isConsult", getIntent().getBooleanExtra("isConsult", false));
        // isPOA is always the opposite of isConsult, and both fragments get this same Bundle.
        args.putBoolean("isPOA", !args.getBoolean("isConsult"));
        selectFragment = new ConsultSelectFragment();
        selectFragment.setArguments(args);
        selectFragment.setSelectListener(this);
        submitFragment = new ConsultSubmitFragment();
        submitFragment.setArguments(args);
        submitFragment.setSubmitStateListener(this);
        submitFragment.setConsultEntity(consultEntity);
        // Both fragments are added in one transaction, into their own containers.
        getFragmentManager().beginTransaction()
                .add(R.id.consult_select_container, selectFragment)
                .add(R.id.consult_submit_container, submitFragment)
                .commit();
        // Registered so that onEvent receives String posts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * A department chosen (or none): the group, the start data and the region it is sent from
     * go to the submit fragment, which re-checks its readiness.
     */
    @Override
    public void onSelectChanged(boolean selected) {
        ConsultStartDataEntity start = selectFragment.getStartData();
        consultEntity.setGroupId(selected ? selectFragment.getSelectedCid() : null);
        // The three region names are joined with spaces and trimmed. For example "A", "B" and an
        // empty area give "A B " and then "A B". With no start data the address is null.
        consultEntity.setSubmit_address(start == null ? null
                : (start.getProvince_name() + " " + start.getCity_name() + " " + start.getArea_name()).trim());
        submitFragment.setStartData(start);
        // Runs after the entity is updated, so the readiness check sees the new group and address.
        submitFragment.onTabResumeFragment();
    }

    @Override
    public void onSubmitStateChanged(boolean canSubmit) {
        submitButton.setEnabled(canSubmit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.consult_edit_submit) {
            // a click on a department tells the listener before it moves the selection
            consultEntity.setGroupId(selectFragment.getSelectedCid());
            submitFragment.checkSensitiveWords();
        } else {
            // Any other clickable view here is the add-image button. Its result comes back to
            // onActivityResult with request code 1.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    /**
     * Uploads read files by path, so a picked image is copied into the cache directory.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or one without a uri adds nothing, and the count stays as it was.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The file is named by the count before adding, so images become consult_0, consult_1 and
        // so on in pick order.
        File file = new File(getCacheDir(), "consult_" + mediaList.size());
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; otherwise the n bytes just read are
            // written.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure while opening or copying drops the pick. try-with-resources has already
            // closed both streams at this point.
            return;
        }
        // type 2: an image
        mediaList.add(new BrokeMediaIndex(2, file.getPath()));
        imageButton.setText(getString(R.string.consult_add_image, mediaList.size()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves both fields, so both are re-read on every edit. Trimming means text
        // of only spaces counts as empty.
        consultEntity.setTitle(titleEdit.getText().toString().trim());
        consultEntity.setContent(contentEdit.getText().toString().trim());
        submitFragment.onTabResumeFragment();
    }

    /**
     * greenrobot EventBus finds this method by its onEvent name and passes it every posted String;
     * only "finish" closes the page.
     */
    public void onEvent(String event) {
        if ("finish".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
