/*
 * Collects the submitter's name, phone, verification code and optional area and type choices for a
 * consult or POA question, and sends them with the title, content, group and media from an
 * injected ConsultUploadFileEntity. Each text edit and tab resume re-runs checkSubmitReady. That
 * call reports readiness to the listener and caches name, phone, code and the media list in fields
 * that later steps read. Submission runs as a chain: checkSensitiveWords, prepareUploadFiles,
 * startUpload, transformImages, the handler's 300 message, then one uploadNextFile call per queued
 * file, and finally submitConsult and openCompletePage. The isConsult flag picks consult or POA
 * endpoints for the area, type, upload and submit requests.
 */
package com.drabetro.cloud.consult.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helpers.ErrorHandler;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeDataInfoEntity;
import com.drabetro.cloud.broken.entities.BrokeImageDataEntity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.activity.ConsultCompleteActivity;
import com.drabetro.cloud.consult.adapter.QuestionAreaAdapter;
import com.drabetro.cloud.consult.listener.ConsultSelectListener;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaListEntity;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.layoutmanager.AutoLayoutManager;
import com.drabetro.cloud.consult.utils.ConsultDialogHelper;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.upload.FileUploadTask;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.VerificationCodeDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ynurl.cxcn.com.R;

public class ConsultSubmitFragment extends BaseFragment {
    private RelativeLayout checkLayout;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private TextView infoIcon;
    private TextView checkText;
    private RecyclerView areaRecyclerView;
    private RecyclerView typeRecyclerView;

    private LinearLayout areaLayout;
    private LinearLayout typeLayout;

    private OpenCmsClient areaRequest;
    private OpenCmsClient typeRequest;

    private QuestionAreaAdapter areaAdapter;
    private QuestionAreaAdapter typeAdapter;
    /**
     * Last result of checkSubmitReady, refreshed on each text change and each tab resume while a
     * listener is set; public so the host can read it.
     */
    public boolean canSubmit;
    private boolean isConsult;
    private boolean isPoa;
    private ConsultSelectListener listener;

    // seconds left before another verification code can be requested
    private int countdownSeconds;

    private ConsultStartDataEntity startData;
    /**
     * 1 after the user ticks the check row, 0 otherwise; sent unchanged as a parameter of
     * sendConsult or sendPOA.
     */
    private int checkState = 0;

    private ConsultUploadFileEntity consultEntity;
    /**
     * uploadDialog, uploadProgressBar and uploadProgressText are built together on the first
     * showUploadDialog call, so the progress views are null until that call.
     */
    private Dialog uploadDialog;
    private ProgressBar uploadProgressBar;
    private TextView uploadProgressText;
    /**
     * Shown during image transformation and again during the final submit request.
     */
    private Dialog submitDialog;
    /**
     * Queue of files still to upload. Index 0 is the file in flight, and it is removed only after
     * it succeeds, so a retry resends the same head.
     */
    private List<UploadFileEntity> uploadFiles;
    /**
     * Paths handed to an upload: each is added before its request starts and removed again on
     * failure, so prepareUploadFiles skips files already sent or being sent.
     */
    private List<String> uploadedPaths;
    /**
     * Server results for finished uploads, each tagged with its local path and media type;
     * submitConsult turns these into the attachment JSON.
     */
    private List<FileEntity> uploadedFiles;

    /**
     * Written only when checkSubmitReady passes every check, and read by prepareUploadFiles, so
     * submission relies on an earlier successful readiness check.
     */
    private List<BrokeMediaIndex> mediaIndexList;
    /**
     * name, phone and code are trimmed copies written by checkSubmitReady; submitConsult sends
     * these cached values rather than re-reading the fields.
     */
    private String name;
    private String phone;
    private String code;

    /**
     * Covers the wait for the verification dialog to load and for a code request to return.
     */
    private Dialog progressDialog;

    /**
     * Until this is set, checkSubmitReady returns false and checkSensitiveWords returns without
     * doing anything.
     */
    public void setConsultEntity(ConsultUploadFileEntity consultEntity) {
        this.consultEntity = consultEntity;
    }

    /**
     * Forwarded unchanged as the "startData" extra of ConsultCompleteActivity.
     */
    public void setStartData(ConsultStartDataEntity startData) {
        this.startData = startData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_submit_question_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments both flags stay false, so the POA endpoints are used.
        if (getArguments() != null) {
            isConsult = getArguments().getBoolean("isConsult", false);
            isPoa = getArguments().getBoolean("isPOA", false);
        }
        uploadFiles = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        uploadedFiles = new ArrayList<>();
        // Two separate dialogs, so dismissing the code-request spinner cannot hide the submit
        // spinner or the reverse.
        submitDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
    }

    @Override
    protected void initView(View view) {
        areaLayout = findView(R.id.select_question_area);
        typeLayout = findView(R.id.select_question_type);

        areaRecyclerView = findView(R.id.select_question_area_recycler_view);
        typeRecyclerView = findView(R.id.select_question_type_recycler_view);

        AutoLayoutManager areaManager = new AutoLayoutManager(currentActivity, false);
        areaRecyclerView.setLayoutManager(areaManager);

        areaAdapter = new QuestionAreaAdapter(currentActivity);
        areaRecyclerView.setAdapter(areaAdapter);
        ((SimpleItemAnimator) areaRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        AutoLayoutManager typeManager = new AutoLayoutManager(currentActivity, false);
        typeRecyclerView.setLayoutManager(typeManager);

        typeAdapter = new QuestionAreaAdapter(currentActivity);
        typeRecyclerView.setAdapter(typeAdapter);
        ((SimpleItemAnimator) typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        infoIcon = findView(R.id.info_icon);
        BgTool.setTextColorAndIcon(currentActivity, infoIcon, R.string.text_icon_notice);
        infoIcon.setOnClickListener(this);

        nameEdit = findView(R.id.et_name);
        // All three inputs share textWatcher, so an edit to any of them re-evaluates readiness.
        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit = findView(R.id.et_telephone);
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit = findView(R.id.et_code);
        codeEdit.addTextChangedListener(textWatcher);

        sendCodeButton = findView(R.id.send_code);
        sendCodeButton.setOnClickListener(this);

        checkLayout = findView(R.id.check_rl);
        checkText = findView(R.id.select_check);
        BgTool.setTextColorAndIcon(currentActivity, checkText, R.string.text_icon_check);
        checkLayout.setOnClickListener(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With no listener set, canSubmit is not refreshed here; onTabResumeFragment runs the
            // same check.
            if (listener != null) {
                canSubmit = checkSubmitReady();
                listener.onSubmitStateChanged(canSubmit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void afterViewInit() {
        // Areas are multi-select: each click flips only the tapped item.
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                ConsultQuestionAreaEntity entity = areaAdapter.getItem(position);
                entity.setSelected(!entity.isSelected());
                areaAdapter.notifyDataSetChanged();
            }
        });
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            // lastPosition remembers the selected position so the type list behaves as single
            // choice. A click on the already selected item, or on a negative position, is ignored.
            int lastPosition = -1;

            @Override
            public void onItemClick(int position, View view) {
                if (position < 0 || lastPosition == position) {
                    return;
                }

                if (lastPosition != -1) {
                    typeAdapter.getItem(lastPosition).setSelected(false);
                }
                typeAdapter.getItem(position).setSelected(true);
                typeAdapter.notifyDataSetChanged();
                lastPosition = position;
            }
        });
        // Fetches only when an adapter is empty, so running this again keeps lists that are
        // already loaded and their selections.
        if (areaAdapter.getList() == null || areaAdapter.getList().size() <= 0) {
            requestQuestionAreas();
        }
        if (typeAdapter.getList() == null || typeAdapter.getList().size() <= 0) {
            requestQuestionTypes();
        }
    }

    protected void requestQuestionAreas() {
        CmsSubscriber<ConsultQuestionAreaListEntity> subscriber = new CmsSubscriber<ConsultQuestionAreaListEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultQuestionAreaListEntity model) {
                bindAreas(model);
            }

            // A null or empty response hides the whole area section; getSelectedAreaIds then
            // returns an empty string.
            public void bindAreas(ConsultQuestionAreaListEntity model) {
                if (model == null || model.getLists() == null || model.getLists().size() <= 0) {
                    areaLayout.setVisibility(View.GONE);
                    return;
                }

                areaLayout.setVisibility(View.VISIBLE);
                areaAdapter.setList(model.getLists());
            }

            @Override
            public void onFailure(String error) {
                areaLayout.setVisibility(View.GONE);
            }
        };

        if (isConsult) {
            requestConsultAreaList(subscriber);
        } else {
            requestPoaAreaList(subscriber);
        }
    }

    /**
     * The client is kept so onDestroy can cancel the request.
     */
    protected void requestConsultAreaList(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber) {
        areaRequest = CTMediaCloudRequest.getInstance().requestConsultQuestionAreaList(ConsultQuestionAreaListEntity.class, subscriber);
    }

    protected void requestPoaAreaList(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber) {
        areaRequest = CTMediaCloudRequest.getInstance().requestPOAQuestionAreaList(ConsultQuestionAreaListEntity.class, subscriber);
    }

    protected void requestQuestionTypes() {
        CmsSubscriber<ConsultQuestionAreaListEntity> subscriber = new CmsSubscriber<ConsultQuestionAreaListEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultQuestionAreaListEntity model) {
                bindTypes(model);
            }

            public void bindTypes(ConsultQuestionAreaListEntity model) {
                if (model == null || model.getLists() == null || model.getLists().size() <= 0) {
                    typeLayout.setVisibility(View.GONE);
                    return;
                }

                typeLayout.setVisibility(View.VISIBLE);
                typeAdapter.setList(model.getLists());
            }

            @Override
            public void onFailure(String error) {
                typeLayout.setVisibility(View.GONE);
            }
        };

        if (isConsult) {
            requestConsultTypeList(subscriber);
        } else {
            requestPoaTypeList(subscriber);
        }
    }

    protected void requestConsultTypeList(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber) {
        typeRequest = CTMediaCloudRequest.getInstance().requestConsultQuestionTypeList(ConsultQuestionAreaListEntity.class, subscriber);
    }

    protected void requestPoaTypeList(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber) {
        typeRequest = CTMediaCloudRequest.getInstance().requestPOAQuestionTypeList(ConsultQuestionAreaListEntity.class, subscriber);
    }

    /**
     * Runs the checks in order and returns false at the first that fails. A group id of "0" counts
     * as unset, and the phone must be non-empty and pass isMobileNO. As a side effect, name, phone
     * and code are overwritten as far as the checks get, and mediaIndexList is updated only on
     * full success.
     */
    private boolean checkSubmitReady() {
        if (consultEntity == null) {
            return false;
        }

        if (TextUtils.isEmpty(consultEntity.getGroupId()) || "0".equals(consultEntity.getGroupId())) {
            return false;
        }

        if (TextUtils.isEmpty(consultEntity.getTitle())) {
            return false;
        }

        if (TextUtils.isEmpty(consultEntity.getContent())) {
            return false;
        }

        name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        if (!StringUtils.isMobileNO(phone)) {
            return false;
        }

        mediaIndexList = consultEntity.getMediaList();

        return true;
    }

    /**
     * Prepends each selected id followed by a comma, then drops the last character. Example:
     * selected ids 5 then 9 give "5," then "9,5,", and the result is "9,5"; with nothing selected
     * it returns "".
     */
    private String getSelectedAreaIds() {
        String areaId = "";
        for (ConsultQuestionAreaEntity entity : areaAdapter.getList()) {
            if (!entity.isSelected()) {
                continue;
            }
            areaId = entity.getAreaid() + "," + areaId;
        }
        return TextUtils.isEmpty(areaId) ? "" : areaId.substring(0, areaId.length() - 1);
    }

    /**
     * The type list is single choice, so the first selected item's typeid is returned; 0 means no
     * type was chosen.
     */
    private int getSelectedTypeId() {
        for (ConsultQuestionAreaEntity entity : typeAdapter.getList()) {
            if (!entity.isSelected()) {
                continue;
            }
            return entity.getTypeid();
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                sendVerificationCode();
                break;
            case R.id.info_icon:
                ConsultDialogHelper.showNotice(currentActivity, currentActivity.getString(R.string.input_info_notice));
                break;
            case R.id.check_rl:
                // Each tap toggles checkState; state 0 shows the check icon and state 1 clears the
                // text.
                if (checkState == 1) {
                    checkState = 0;
                    BgTool.setTextColorAndIcon(currentActivity, checkText, R.string.text_icon_check);
                } else {
                    checkState = 1;
                    checkText.setText("");
                }
                break;
        }
    }

    /**
     * Besides the 300 message, this handler also runs the countdown runnables posted by
     * startCountdown; onDestroy clears both.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reacts only to what 300, the same value transformImages passes to
            // startTransformImageTask together with this handler.
            if (msg.what == 300) {
                onImagesTransformed();
            }
        }
    };

    /**
     * Validates the phone with a toast on failure, then opens VerificationCodeDialog.
     * progressDialog stays up until that dialog reports onLoaded or onCancel.
     */
    private void sendVerificationCode() {
        final String mobileNumber = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(mobileNumber)) {
            showToast(R.string.input_phonenum);
            return;
        }
        if (!StringUtils.isMobileNO(mobileNumber)) {
            showToast(R.string.input_valid_phonenum);
            return;
        }

        progressDialog.show();
        VerificationCodeDialog verificationCodeDialog = new VerificationCodeDialog(currentActivity, R.style.custom_dialog,
                mobileNumber);
        verificationCodeDialog
                .setListener(new VerificationCodeDialog.VerificationCodeListener() {
                    @Override
                    public void onSendCodeDirectly() {
                        // The button stays disabled while the request runs; it is re-enabled by
                        // onFailure or when the countdown reaches zero.
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.color_8c8c8c));
                        requestVerificationCode(null, mobileNumber);
                    }

                    @Override
                    public void onLoaded() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        progressDialog.dismiss();
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.color_0a78cd));
                    }

                    @Override
                    public void onSendCodeWithTicket(String ticket) {
                        // progressDialog is shown again here because onLoaded may already have
                        // dismissed it.
                        progressDialog.show();
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.color_8c8c8c));
                        requestVerificationCode(ticket, mobileNumber);
                    }
                });
        verificationCodeDialog.show();

    }

    /**
     * ticket is null on the direct-send path and carries the dialog's ticket otherwise.
     */
    private void requestVerificationCode(final String ticket, final String mobileNumber) {
        CTMediaCloudRequest.getInstance().requestConsultVerificationCode(mobileNumber, ticket,
                VerificationCodeEntity.class, new CmsSubscriber<VerificationCodeEntity>(currentActivity) {
                    @Override
                    public void onSuccess(VerificationCodeEntity result) {
                        startCountdownAfterCode(result);
                    }

                    public void startCountdownAfterCode(VerificationCodeEntity result) {
                        progressDialog.dismiss();
                        // Starts a 60-second wait before another code can be requested.
                        countdownSeconds = 60;
                        startCountdown();
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();
                        showToast(error);
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.color_2589ff));
                    }
                });
    }

    /**
     * Shows the remaining seconds and re-posts itself after 1000 ms with the count lowered by one.
     * Starting from 60, it runs 60 ticks, then restores the button's color, label and enabled
     * state.
     */
    private void startCountdown() {
        if (countdownSeconds > 0) {
            sendCodeButton.setText(String.format(getString(R.string.after_seconds_reacquire),
                    countdownSeconds));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    startCountdown();
                }
            }, 1000);
        } else {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_0a78cd));
            sendCodeButton.setText(R.string.get_verification_code);
        }
    }

    /**
     * Entry point for submission. It reads the entity's title and content and relies on fields
     * cached by a prior checkSubmitReady call.
     */
    public void checkSensitiveWords() {
        if (consultEntity == null) {
            return;
        }
        // Title, content and name are joined with two spaces so one sensitive-word check covers
        // all three.
        String content = consultEntity.getTitle() + "  " + consultEntity.getContent() + "  " + nameEdit.getText().toString().trim();
        CTMediaCloudRequest.getInstance().isContainSensitiveWord(content,
                ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(currentActivity) {
                    @Override
                    public void onSuccess(ReplySensitive model) {
                        checkSensitiveResult(model);
                    }

                    // Continues to uploads whatever the model holds; the sensitive flag is judged
                    // later from the submit reply.
                    public void checkSensitiveResult(ReplySensitive model) {
                        prepareUploadFiles();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        ErrorHandler.handleError(currentActivity, error);
                    }
                });
    }

    /**
     * Queue size captured in startUpload and kept for the whole run; it is the denominator of the
     * overall progress figure.
     */
    private int totalUploadCount;

    private void prepareUploadFiles() {
        // With no media at all, the question is submitted directly.
        if (mediaIndexList == null || mediaIndexList.size() <= 0) {
            submitConsult();
        } else {
            // The queue is built afresh, so files left queued by a failed or declined upload are
            // not sent twice.
            uploadFiles.clear();
            // Separate counters give each file its position among files of its own type. Example:
            // image, audio, image yields indexes 0, 0 and 1, and showUploadFailDialog adds one to
            // report them.
            int img = 0;
            int audio = 0;
            int video = 0;
            for (int i = 0; i < mediaIndexList.size(); i++) {
                int type = mediaIndexList.get(i).getType();
                String path = mediaIndexList.get(i).getPath();
                switch (type) {
                    case 2:
                        if (!uploadedPaths.contains(path) && !ErrorHandler.containsPath(uploadedFiles, path)) {
                            uploadFiles.add(new UploadFileEntity(path, "image", img));
                            img++;
                        }
                        break;
                    case 3:
                        if (!uploadedPaths.contains(path) && !ErrorHandler.containsPath(uploadedFiles, path)) {
                            uploadFiles.add(new UploadFileEntity(path, "audio", audio));
                            audio++;
                        }
                        break;
                    case 4:
                        if (!uploadedPaths.contains(path) && !ErrorHandler.containsPath(uploadedFiles, path)) {
                            uploadFiles.add(new UploadFileEntity(path, "video", video));
                            video++;
                        }
                        break;
                    // Media types other than 2, 3 and 4 are not uploaded.
                    default:
                        break;
                }
            }

            startUpload();
        }
    }

    private void startUpload() {
        // The queue can be empty when every media path was already uploaded by an earlier attempt;
        // the question is then submitted without uploading.
        if (uploadFiles.isEmpty()) {
            submitConsult();
        } else {
            totalUploadCount = uploadFiles.size();
            // On Wi-Fi, uploading starts at once. Otherwise the user must confirm, and a negative
            // choice leaves the queue as it is with nothing submitted.
            if (AppUtil.isWifi(currentActivity)) {
                transformImages();
            } else {
                Dialog dialog = DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.suggest_send_with_wifi),
                        getString(R.string.lib_sureTitle), null, new DialogUtils.OnAlertDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                transformImages();
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * Uploads the head of the queue; onFileUploaded calls this again for the next head, so files
     * go one at a time in queue order.
     */
    private void uploadNextFile() {
        uploadedPaths.add(uploadFiles.get(0).getPath());
        // isConsult selects which of the two numeric values is passed to FileUploadTask.
        new FileUploadTask(currentActivity, uploadFiles.get(0), isConsult ? -4 : 700, new UploadSubscriber<FileEntity>() {
            @Override
            public void onLoading(long reached, long max) {
                // progress of the current file plus the share of files already uploaded
                int progress = (int) (reached * 100L / (max * totalUploadCount)
                        + (totalUploadCount - uploadFiles.size()) * 100 / totalUploadCount);
                // Example: totalUploadCount 4 with 3 files left, and reached 50 of max 100, gives
                // 50*100/(100*4) = 12 plus 1*100/4 = 25, so 37. Each part is rounded down by
                // integer division.
                uploadProgressBar.setProgress(progress);
                uploadProgressText.setText(getString(R.string.aleady_upload) + progress + "%");
            }

            @Override
            public void onSuccess(FileEntity result) {
                onFileUploaded(result);
            }

            @Override
            public void onFailure(Throwable error) {
                uploadDialog.dismiss();
                // Removes the path added at the start, so a later prepareUploadFiles can queue
                // this file again.
                uploadedPaths.remove(uploadedPaths.size() - 1);
                showUploadFailDialog();
            }

            public void onFileUploaded(FileEntity result) {
                // The head is still the file that just finished, so the result is tagged with its
                // path and type before it is removed.
                result.setPath(uploadFiles.get(0).getPath());
                result.setFile_identifier(uploadFiles.get(0).getType());
                uploadedFiles.add(result);
                uploadFiles.remove(0);

                // After the last file, the progress dialog closes and the question is submitted.
                if (uploadFiles.isEmpty()) {
                    uploadDialog.dismiss();
                    MediaUtils.deleteBakFile();
                    submitConsult();
                } else {
                    uploadNextFile();
                }
            }
        }).start();
    }

    private void showUploadDialog() {
        // Built once and reused for later uploads and retries.
        if (uploadDialog == null) {
            View view = LayoutInflater.from(currentActivity).inflate(R.layout.view_horizontalprogressdialog, null);
            uploadProgressBar = (ProgressBar) view.findViewById(R.id.horizontal_progressbar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) uploadProgressBar.getLayoutParams();
            // Sets the bar width to the screen width minus 50dp.
            params.width = (int) (ScreenUtils.getScreenWidth(currentActivity) - getResources().getDimension(R.dimen.DIMEN_50DP));
            uploadProgressBar.setLayoutParams(params);
            uploadProgressBar.setMax(100);
            uploadProgressBar.setProgress(0);
            uploadProgressText = (TextView) view.findViewById(R.id.horizontal_progress_message);

            uploadDialog = new Dialog(currentActivity, R.style.custom_dialog);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setContentView(view);
        }
        uploadDialog.show();
    }

    private void showUploadFailDialog() {
        // The failed file is still at the head of the queue, because failure does not remove it.
        String type = uploadFiles.get(0).getType();
        int position = uploadFiles.get(0).getIndex() + 1;
        String message;
        if (type.equals("image")) {
            message = String.format(getString(R.string.image_attach_upload_fail), position);
        } else if (type.equals("audio")) {
            message = String.format(getString(R.string.audio_attach_upload_fail), position);
        } else {
            message = String.format(getString(R.string.video_attach_upload_fail), position);
        }

        Dialog dialog = DialogUtils.getInstance(currentActivity).createAlertDialog(null, message, getString(R.string.continue_to_upload), null,
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // Continuing resumes with the failed head file; the negative choice stops
                        // with the queue left intact.
                        dialog.dismiss();
                        showUploadDialog();
                        uploadNextFile();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds the attachment JSON from uploadedFiles and sends it with the cached name, phone and
     * code, the selected area ids and type id, and the entity's fields.
     */
    private void submitConsult() {
        submitDialog.show();

        List<BrokeDataInfoEntity> dataInfos = new ArrayList<>();
        for (FileEntity entity : uploadedFiles) {
            String type = entity.getFile_identifier();
            // Images carry id and url. Audio carries vid, and any other identifier is sent as
            // video with its vid.
            if (type.equals("image")) {
                BrokeImageDataEntity imageDataEntity = new BrokeImageDataEntity(entity.getId(), entity.getUrl());
                dataInfos.add(new BrokeDataInfoEntity("image", imageDataEntity));
            } else if (type.equals("audio")) {
                dataInfos.add(new BrokeDataInfoEntity("audio", entity.getVid()));
            } else {
                dataInfos.add(new BrokeDataInfoEntity("video", entity.getVid()));
            }
        }
        // If serialization throws, fileContent stays an empty string and the submission still goes
        // out.
        String fileContent = "";
        try {
            fileContent = FastJsonTools.createJsonString(dataInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ErrorInfoSubscriber<ReplySensitive> subscriber = new ErrorInfoSubscriber<ReplySensitive>(currentActivity) {
            @Override
            public void onSuccess(ReplySensitive model) {
                submitResult(model);
            }

            public void submitResult(ReplySensitive model) {
                submitDialog.dismiss();
                // A hasSensitive value of 1 still counts as success but shows a different toast;
                // both cases open the completion page.
                if (model.getHasSensitive() == 1) {
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                } else {
                    showToast(R.string.send_success);
                }

                openCompletePage();
            }

            @Override
            public void onFailure(Throwable error) {
                submitDialog.dismiss();
                ErrorHandler.handleError(currentActivity, error);
            }
        };

        // The two calls take the same arguments and differ only in the endpoint chosen by
        // isConsult.
        if (isConsult) {
            CTMediaCloudRequest.getInstance().sendConsult(consultEntity.getTitle(), consultEntity.getContent(),
                    AccountUtils.getMemberId(currentActivity), checkState, fileContent,
                    name, phone, getSelectedAreaIds(), getSelectedTypeId(), consultEntity.getSubmit_address(), consultEntity.getSecede(), consultEntity.getGroupId(),
                    code, ReplySensitive.class, subscriber);
        } else {
            CTMediaCloudRequest.getInstance().sendPOA(consultEntity.getTitle(), consultEntity.getContent(),
                    AccountUtils.getMemberId(currentActivity), checkState, fileContent,
                    name, phone, getSelectedAreaIds(), getSelectedTypeId(), consultEntity.getSubmit_address(), consultEntity.getSecede(), consultEntity.getGroupId(),
                    code, ReplySensitive.class, subscriber);
        }

    }

    /**
     * Opens ConsultCompleteActivity with the mode flags and selected area ids. It then finishes
     * the host activity and posts the string "finish" on the default EventBus.
     */
    private void openCompletePage() {
        Intent intent = new Intent(currentActivity, ConsultCompleteActivity.class);
        intent.putExtra("startData", startData);
        intent.putExtra("isConsult", isConsult);
        intent.putExtra("isPOA", isPoa);
        intent.putExtra("area_ids", getSelectedAreaIds());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
        currentActivity.finish();
        EventBus.getDefault().post("finish");
    }

    /**
     * submitDialog stays up until the handler receives the 300 message and onImagesTransformed
     * dismisses it.
     */
    private void transformImages() {
        submitDialog.show();

        MediaUtils.startTransformImageTask(uploadFiles, 300, handler);
    }

    /**
     * showUploadDialog must run first because it creates the progress views used on the next
     * lines.
     */
    private void onImagesTransformed() {
        submitDialog.dismiss();

        showUploadDialog();
        uploadProgressBar.setProgress(0);
        uploadProgressText.setText(getString(R.string.aleady_upload) + "0%");
        uploadNextFile();
    }

    public void setSubmitStateListener(ConsultSelectListener listener) {
        this.listener = listener;
    }

    /**
     * removeCallbacksAndMessages(null) drops pending countdown ticks and any 300 message not yet
     * delivered; the area and type requests are cancelled as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelApiRequest(areaRequest);
        cancelApiRequest(typeRequest);
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        // The check row is visible only when the entity's secede value is 0.
        if (consultEntity != null) {
            checkLayout.setVisibility(consultEntity.getSecede() == 0 ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            canSubmit = checkSubmitReady();
            listener.onSubmitStateChanged(canSubmit);
        }
    }
}
