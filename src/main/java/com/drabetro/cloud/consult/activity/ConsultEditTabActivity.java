package com.drabetro.cloud.consult.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.fragment.ConsultSelectFragment;
import com.drabetro.cloud.consult.fragment.ConsultSubmitFragment;
import com.drabetro.cloud.consult.listener.ConsultSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import ynurl.cxcn.com.R;

/**
 * Writing a consult (extra isConsult true) or a POA question (false), in two steps: first
 * ConsultSelectFragment picks the department, then the title, the content, attached images and
 * ConsultSubmitFragment's form. The submit button follows the form's readiness and starts the
 * submit fragment's sensitive-word check, which goes on to upload and send. The "finish" event
 * the submit fragment posts closes this page.
 */
public class ConsultEditTabActivity extends Activity implements ConsultSelectListener, View.OnClickListener {
    private static final String TAG_SELECT = "consult_select";
    private static final String TAG_SUBMIT = "consult_submit";
    private static final int REQUEST_IMAGE = 1;
    // BrokeMediaIndex type of an image
    private static final int MEDIA_IMAGE = 2;

    private boolean isConsult;
    private ConsultSelectFragment selectFragment;
    private ConsultSubmitFragment submitFragment;
    private final ConsultUploadFileEntity consultEntity = new ConsultUploadFileEntity();
    private final List<BrokeMediaIndex> mediaList = new ArrayList<>();

    private View selectContainer;
    private View formLayout;
    private TextView pageTitleView;
    private TextView nextButton;
    private TextView submitButton;
    private TextView attachCountView;
    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_edit_tab_activity);
        isConsult = getIntent().getBooleanExtra("isConsult", false);
        consultEntity.setMediaList(mediaList);

        pageTitleView = (TextView) findViewById(R.id.consult_edit_page_title);
        selectContainer = findViewById(R.id.consult_select_container);
        formLayout = findViewById(R.id.consult_form_layout);
        titleEdit = (EditText) findViewById(R.id.consult_edit_title);
        contentEdit = (EditText) findViewById(R.id.consult_edit_content);
        titleEdit.addTextChangedListener(textWatcher);
        contentEdit.addTextChangedListener(textWatcher);
        attachCountView = (TextView) findViewById(R.id.consult_attach_count);
        nextButton = (TextView) findViewById(R.id.consult_edit_next);
        submitButton = (TextView) findViewById(R.id.consult_edit_submit);
        nextButton.setEnabled(false);
        submitButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.consult_edit_back).setOnClickListener(this);
        findViewById(R.id.consult_add_image).setOnClickListener(this);

        addFragments();
        showForm(false);
        updateAttachCount();
        EventBus.getDefault().register(this);
    }

    private void addFragments() {
        FragmentManager manager = getFragmentManager();
        selectFragment = (ConsultSelectFragment) manager.findFragmentByTag(TAG_SELECT);
        submitFragment = (ConsultSubmitFragment) manager.findFragmentByTag(TAG_SUBMIT);
        if (selectFragment == null || submitFragment == null) {
            Bundle selectArgs = new Bundle();
            selectArgs.putBoolean("isConsult", isConsult);
            selectFragment = new ConsultSelectFragment();
            selectFragment.setArguments(selectArgs);

            Bundle submitArgs = new Bundle();
            submitArgs.putBoolean("isConsult", isConsult);
            submitArgs.putBoolean("isPOA", !isConsult);
            submitFragment = new ConsultSubmitFragment();
            submitFragment.setArguments(submitArgs);

            manager.beginTransaction()
                    .replace(R.id.consult_select_container, selectFragment, TAG_SELECT)
                    .replace(R.id.consult_submit_container, submitFragment, TAG_SUBMIT)
                    .commit();
        }
        selectFragment.setSelectListener(this);
        submitFragment.setSubmitStateListener(this);
        submitFragment.setConsultEntity(consultEntity);
        // the submit fragment's views must exist before the form step reads them
        manager.executePendingTransactions();
    }

    /**
     * Step one shows the department picker, step two the form.
     */
    private void showForm(boolean form) {
        selectContainer.setVisibility(form ? View.GONE : View.VISIBLE);
        formLayout.setVisibility(form ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(form ? View.GONE : View.VISIBLE);
        submitButton.setVisibility(form ? View.VISIBLE : View.GONE);
        pageTitleView.setText(form ? (isConsult ? R.string.consult_edit_title_consult : R.string.consult_edit_title_poa)
                : R.string.consult_edit_title_select);
    }

    /**
     * From the picker to the form: the chosen department, the start data and the address the
     * consult is sent from go to the submit fragment, which then re-checks its readiness.
     */
    private void openForm() {
        consultEntity.setGroupId(selectFragment.getSelectedCid());
        consultEntity.setSubmit_address(ConsultCompleteActivity.regionOf(selectFragment.getStartData()));
        submitFragment.setStartData(selectFragment.getStartData());
        showForm(true);
        submitFragment.onTabResumeFragment();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            consultEntity.setTitle(titleEdit.getText().toString().trim());
            consultEntity.setContent(contentEdit.getText().toString().trim());
            refreshSubmitState();
        }
    };

    private void refreshSubmitState() {
        if (formLayout.getVisibility() == View.VISIBLE) {
            submitFragment.onTabResumeFragment();
        }
    }

    @Override
    public void onSelectChanged(boolean selected) {
        nextButton.setEnabled(selected && !TextUtils.isEmpty(selectFragment.getSelectedCid()));
    }

    @Override
    public void onSubmitStateChanged(boolean canSubmit) {
        submitButton.setEnabled(canSubmit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.consult_edit_next) {
            openForm();
        } else if (id == R.id.consult_edit_submit) {
            submitFragment.checkSensitiveWords();
        } else if (id == R.id.consult_add_image) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        } else if (id == R.id.consult_edit_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (formLayout.getVisibility() == View.VISIBLE) {
            showForm(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copyToCache(data.getData());
            if (path == null) {
                Toast.makeText(this, R.string.consult_attach_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            mediaList.add(new BrokeMediaIndex(MEDIA_IMAGE, path));
            updateAttachCount();
            refreshSubmitState();
        }
    }

    /**
     * Uploads read files by path, so a picked image is copied into the cache directory first.
     */
    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "consult_" + System.currentTimeMillis() + "_" + mediaList.size());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no data: " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    private void updateAttachCount() {
        attachCountView.setText(getString(R.string.consult_attach_count, mediaList.size()));
    }

    /**
     * The submit fragment posts "finish" once the consult is sent.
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
