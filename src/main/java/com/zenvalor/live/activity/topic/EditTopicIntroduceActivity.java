/*
 * Lets the user edit a topic's details, passed in through the intent, and then sends all of them
 * to the server in one request. init copies the fields of the passed TopicIntroduceBean into the
 * m...Value strings, and setData redraws the rows from those strings. Each dialog edit changes one
 * string and calls setData again. On submit, a newly chosen background image is uploaded first and
 * its URL comes back through mHandler, which then calls submit. With no new image, submit runs at
 * once. The image path is set in onActivityResult, and submit converts the start time to the
 * server's form before sending.
 */
package com.zenvalor.live.activity.topic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.activity.topic.request.TopicIntroducePagerRequest;
import com.zenvalor.live.activity.topic.request.UpImageToOSSRequest;
import com.zenvalor.live.ui.activity.topic.introduce.widget.EditTopicIntroduceDialog;
import com.zenvalor.live.ui.activity.topic.introduce.widget.SelectPhotoDialog;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.utils.DateTimePickDialogUtil;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.SET_TYPE_CHARGE;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.SET_TYPE_PASSWORD;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.SET_TYPE_SPEAKER;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.SET_TYPE_SPEAKER_ABSTRACT;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.SET_TYPE_TITLE;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.SET_TYPE_TOPIC_ABSTRACT;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.TOPIC_STATUS_PLAN;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.TOPIC_TYPE_CHARGE;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.TOPIC_TYPE_ENCRYPT;
import static com.zenvalor.live.activity.topic.TopicIntroduceConfig.TOPIC_TYPE_PUBLIC;

/**
 * Acts as the click listener for every editable row. addListener reads mLLStartTime,
 * mChangePassword and mSetCharge, so setupView must have run before it.
 */
public class EditTopicIntroduceActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Intent extra key for the serialized TopicIntroduceBean being edited. init fills the screen
     * from it, and submit reads the live id and topic id from it.
     */
    public static final String TOPIC_DETAIL = "topic_detail";

    private TextView mTitle;
    private DateTimePickDialogUtil dateTimePicKDialog;
    private TextView mTopicName;
    private TextView mSpeaker;
    private TextView mSpeakerAbstract;
    private TextView mPassword;
    private TextView mTopicAbstract;
    private LinearLayout mChangePassword;
    private LinearLayout mSetCharge;
    private TextView mCharge;
    private View mLinePassword;
    private View mLineCharge;
    private TextView mSetImage;
    private TextView mStartTime;
    /**
     * The m...Value strings hold the edited state that submit sends; the TextViews only display
     * them.
     */
    private String mTitleValue;
    private String mSpeakerValue;
    private String mSpeakerAbstractValue;
    private String mTopicAbstractValue;
    private String mPasswordValue;
    /**
     * Price text used only for display: either formatted from the server's hundredths or the
     * digits last typed. submit sends mMoneyValue instead.
     */
    private String mChargeValue;
    /**
     * The price in hundredths, as the server gives and takes it. -1 means no price is known yet.
     * The price dialog then opens empty.
     */
    private int mMoneyValue = -1;
    /**
     * Local path of a newly chosen background image. While it is blank, submit sends
     * mBackgroundUrlValue unchanged and nothing is uploaded.
     */
    private String mBackgroundPath;
    private EditTopicIntroduceDialog mEditDialog;
    /**
     * Holds one of the TOPIC_TYPE_ values, which setData uses to decide whether the password row
     * or the price row is shown.
     */
    private String mTopicType;
    /**
     * Starts as the topic's current background URL and is replaced by the upload result before
     * submit runs.
     */
    private String mBackgroundUrlValue;
    private TopicIntroduceBean mTopicDetail;
    private LinearLayout mLLStartTime;
    private View mLineStartTime;
    private TopicIntroducePagerRequest mRequest;
    /**
     * Text handed to the date-time picker as its starting value. It is the current time from init
     * until a time has been picked, and the last picked time after that.
     */
    private String initEndDateTime; // 初始化开始时间
    private String mStartTimeValue;
    /**
     * what codes for mHandler; the upload callback in onClick posts one of these two.
     */
    private static final int REQUEST_ERROR = 1;
    private static final int REQUEST_SUCCESS = 2;
    /**
     * Runs the upload result on the looper of the thread that created the activity, so dialogs and
     * toasts are handled there. On success the uploaded URL is stored before submit, so the new
     * background is what gets sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_ERROR:
                    destroyDialog();
                    String errorMessage = (String) msg.obj;
                    showToast(errorMessage);
                    break;
                case REQUEST_SUCCESS:
                    mBackgroundUrlValue = (String) msg.obj;
                    submit();
                    break;
            }
        }
    };
    /**
     * Folder and file name, under external storage, from which the image for request code 2 is
     * read.
     */
    public String localTempImgDir = "live";
    public String localTempImgFileName = "live.jpeg";

    @Override
    protected void setupView() {
        // Has to come before setContentView; Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.old_activity_edit_topic_introduce);

        mTitle = (TextView) findViewById(R.id.text_title);
        mTopicName = (TextView) findViewById(R.id.tv_topic_name);
        mSpeaker = (TextView) findViewById(R.id.tv_speaker);
        mSpeakerAbstract = (TextView) findViewById(R.id.tv_speaker_abstract);
        mPassword = (TextView) findViewById(R.id.tv_password);
        mTopicAbstract = (TextView) findViewById(R.id.topic_abstract);
        mChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
        mSetCharge = (LinearLayout) findViewById(R.id.ll_set_charge);
        mCharge = (TextView) findViewById(R.id.tv_set_charge);
        mLinePassword = findViewById(R.id.line_password);
        mLineCharge = findViewById(R.id.line_charge);
        mSetImage = (TextView) findViewById(R.id.tv_set_image);
        mStartTime = (TextView) findViewById(R.id.tv_start_time);
        mLLStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
        mLineStartTime = findViewById(R.id.line_start_time);

        // init writes to the views found above, so it must run after them.
        init();
    }


    private void init() {
        initEndDateTime = Utils.dateToString(new Date());

        mTitle.setText("设置信息");

        // Can be null. Then no field is filled in, setData is not called and the rows keep their
        // layout text.
        mTopicDetail = (TopicIntroduceBean) getIntent().getSerializableExtra(TOPIC_DETAIL);

        if (mTopicDetail != null) {
            mTitleValue = mTopicDetail.getLiveTopicView().getTopic();
            mSpeakerValue = mTopicDetail.getLiveTopicView().getSpeaker();
            mSpeakerAbstractValue = mTopicDetail.getLiveTopicView().getGuestIntr();
            mTopicAbstractValue = mTopicDetail.getLiveTopicView().getRemark();
            mTopicType = mTopicDetail.getLiveTopicView().getType();
            mPasswordValue = mTopicDetail.getLiveTopicView().getPassword();
            mBackgroundUrlValue = mTopicDetail.getLiveTopicView().getBackgroundUrl();
            mStartTimeValue = mTopicDetail.getLiveTopicView().getStartTime();
            // The price arrives in hundredths and is kept so. For example, 1205 gives mChargeValue
            // "12.05", and 1250 gives "12.50". The ".0" branch keeps two digits for remainders
            // under 10, so 1203 gives "12.03".
            if (TOPIC_TYPE_CHARGE.equals(mTopicType)) {
                int money = (int) mTopicDetail.getLiveTopicView().getMoney();
                mMoneyValue = money;
                if (money % 100 < 10) {
                    mChargeValue = money / 100 + ".0" + (money % 100);
                } else {
                    mChargeValue = money / 100 + "." + (money % 100);
                }
            }


            // Runs only when a detail is present, because setData reads the status from
            // mTopicDetail.
            setData();
        }
    }

    /**
     * Redraws the rows from the m...Value fields after each edit. A blank speaker, speaker
     * abstract or topic abstract skips setText, so the row keeps whatever text it had.
     */
    private void setData() {
        mTopicName.setText(mTitleValue);

        if (!StringUtils.isBlank(mSpeakerValue)) {
            mSpeaker.setText(mSpeakerValue);
        }
        if (!StringUtils.isBlank(mSpeakerAbstractValue)) {
            mSpeakerAbstract.setText(mSpeakerAbstractValue);
        }
        if (!StringUtils.isBlank(mTopicAbstractValue)) {
            mTopicAbstract.setText(mTopicAbstractValue);
        }
        String status = mTopicDetail.getLiveTopicView().getStatus();
        // The start time row appears only for a planned topic. submit checks this visibility to
        // decide whether to read the start time back from the screen and reformat it.
        if (TOPIC_STATUS_PLAN.equals(status)) {
            mLLStartTime.setVisibility(View.VISIBLE);
            mLineStartTime.setVisibility(View.VISIBLE);
            mStartTime.setText(mStartTimeValue);
        } else {
            mLLStartTime.setVisibility(View.GONE);
            mLineStartTime.setVisibility(View.GONE);
        }

        // mTopicType must be non-null here, because a switch on a null String throws. Public
        // topics show neither the password row nor the price row. This code only ever makes those
        // two rows visible and never hides them.
        switch (mTopicType) {
            case TOPIC_TYPE_PUBLIC:
                break;
            case TOPIC_TYPE_CHARGE:
                showChargeUi();
                break;
            case TOPIC_TYPE_ENCRYPT:
                showEncryptUi();
                break;
        }
    }

    private void showEncryptUi() {
        mChangePassword.setVisibility(View.VISIBLE);
        mLinePassword.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(mPasswordValue)) {
            mPassword.setText(mPasswordValue);
        }
    }

    private void showChargeUi() {
        mSetCharge.setVisibility(View.VISIBLE);
        mLineCharge.setVisibility(View.VISIBLE);
        mCharge.setText(mChargeValue);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.back_image).setOnClickListener(this);
        findViewById(R.id.ll_topic_name).setOnClickListener(this);
        findViewById(R.id.ll_speaker).setOnClickListener(this);
        findViewById(R.id.ll_speaker_abstract).setOnClickListener(this);
        findViewById(R.id.ll_topic_abstract).setOnClickListener(this);
        findViewById(R.id.update_setting).setOnClickListener(this);
        findViewById(R.id.ll_set_image).setOnClickListener(this);

        mLLStartTime.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mSetCharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topic_name:
                showSettingDialog(SET_TYPE_TITLE);
                break;
            case R.id.ll_speaker:
                showSettingDialog(SET_TYPE_SPEAKER);
                break;
            case R.id.ll_speaker_abstract:
                showSettingDialog(SET_TYPE_SPEAKER_ABSTRACT);
                break;
            case R.id.ll_change_password:
                showSettingDialog(SET_TYPE_PASSWORD);
                break;
            case R.id.ll_set_charge:
                showSettingDialog(SET_TYPE_CHARGE);
                break;
            case R.id.ll_set_image:
                SelectPhotoDialog dialog = new SelectPhotoDialog(EditTopicIntroduceActivity.this);
                dialog.show();
                break;
            case R.id.ll_start_time:
                Date endDateTime;
                // Reopening the picker starts it at the last picked time. selectLong holds that
                // time as epoch milliseconds, and 0 means nothing has been picked yet.
                if (dateTimePicKDialog != null && dateTimePicKDialog.selectLong != 0) {
                    endDateTime = new Date(dateTimePicKDialog.selectLong);
                    initEndDateTime = Utils.dateToString(endDateTime);
                }

                // A new picker is built on each tap and handed mStartTime. submit later reads the
                // start time from that view's text, not from a field.
                dateTimePicKDialog = new DateTimePickDialogUtil(EditTopicIntroduceActivity.this, initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(mStartTime);
                break;
            case R.id.ll_topic_abstract:
                showSettingDialog(SET_TYPE_TOPIC_ABSTRACT);
                break;
            case R.id.update_setting:
                // When FastClickUtils.isFastClick returns true, the tap is ignored and nothing is
                // submitted.
                if (!FastClickUtils.isFastClick()) {
                    // The loading dialog stays open until submit's callback or the handler's error
                    // case calls destroyDialog.
                    loading("正在提交...");
                    // Without a new image the current mBackgroundUrlValue is sent as it is, so no
                    // upload is needed.
                    if (StringUtils.isBlank(mBackgroundPath)) {
                        submit();
                        return;
                    }
                    // Both callbacks post to mHandler instead of acting directly. Toasts, dialogs
                    // and submit therefore run on the handler's looper, whatever thread the upload
                    // reports on.
                    UpImageToOSSRequest request = new UpImageToOSSRequest(this, new UpImageToOSSRequest.UpImageCallBack() {
                        @Override
                        public void onFail(String message) {
                            Message msg = Message.obtain();
                            msg.what = REQUEST_ERROR;
                            msg.obj = message;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onSuccess(String url) {
                            Message msg = Message.obtain();
                            msg.what = REQUEST_SUCCESS;
                            msg.obj = url;
                            mHandler.sendMessage(msg);
                        }
                    });
                    // submit follows only a successful upload. On failure the message is shown and
                    // no topic request is made.
                    request.upImage(mBackgroundPath);

                }
                break;
            case R.id.back_image:
                finish();
                break;
        }
    }

    /**
     * Sends every edited value in one request, reusing a single TopicIntroducePagerRequest.
     * Success closes the screen; an error keeps it open with the edits in place, so the user can
     * press submit again.
     */
    private void submit() {
        if (mRequest == null) {
            mRequest = new TopicIntroducePagerRequest();
        }
        String liveId = mTopicDetail.getLiveTopicView().getLiveId();
        String topicId = mTopicDetail.getLiveTopicView().getId();

        // The view shows the time in a year/month/day pattern with two spaces before the hour, and
        // it is rewritten as yyyy-MM-dd HH:mm. If parsing fails, the trimmed view text is sent
        // unchanged and the error is only logged. When the row is hidden, the start time from the
        // server is sent.
        if (mLLStartTime.getVisibility() == View.VISIBLE) {
            mStartTimeValue = mStartTime.getText().toString().trim();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
                Date date = sdf.parse(mStartTimeValue);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mStartTimeValue = sdf1.format(date);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // mMoneyValue is sent in hundredths and still holds its unset marker if the topic never
        // had a price.
        mRequest.tryChangeTopicDate(liveId, topicId, mTitleValue, mBackgroundUrlValue, mSpeakerAbstractValue, mMoneyValue, mPasswordValue, mTopicAbstractValue, mSpeakerValue, mStartTimeValue, new IHttpCallBack() {

            @Override
            public void onSuccess(Object object, String data) {
                destroyDialog();
                showToast("设置成功");
                finish();
            }

            @Override
            public void onError(int code, String errorMessage) {
                destroyDialog();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Opens the one edit dialog for the field named by type, dismissing any earlier dialog first
     * so only one exists. The listener captures type, so each dialog writes only its own field.
     */
    private void showSettingDialog(final int type) {
        if (mEditDialog != null) {
            mEditDialog.dismiss();
            mEditDialog = null;
        }
        mEditDialog = new EditTopicIntroduceDialog(EditTopicIntroduceActivity.this, new EditTopicIntroduceDialog.OnIssueClickListener() {
            @Override
            public void onIssueClick(String content) {
                mEditDialog.dismiss();
                switch (type) {
                    case SET_TYPE_TITLE:
                        // Blank titles, passwords and prices are refused with a toast and the old
                        // value is kept. Speaker and both abstracts accept any input, blank
                        // included.
                        if (StringUtils.isBlank(content)) {
                            showToast("标题不能设置为空");
                        } else {
                            mTitleValue = StringUtils.replaceBlank(content);
                            setData();
                        }
                        break;
                    case SET_TYPE_PASSWORD:
                        if (StringUtils.isBlank(content)) {
                            showToast("密码不能设置为空");
                        } else {
                            mPasswordValue = content;
                            setData();
                        }
                        break;
                    case SET_TYPE_SPEAKER:
                        mSpeakerValue = content;
                        setData();
                        break;
                    case SET_TYPE_SPEAKER_ABSTRACT:
                        mSpeakerAbstractValue = content;
                        setData();
                        break;
                    case SET_TYPE_CHARGE:
                        if (StringUtils.isBlank(content)) {
                            showToast("票价不能为空");
                        } else {
                            // The shown text is stored as typed, but mMoneyValue changes only if
                            // the text parses as an int (whole units, kept in hundredths; int
                            // arithmetic wraps above 21474836). Otherwise the earlier number is sent.
                            mChargeValue = content;
                            try {
                                mMoneyValue = Integer.parseInt(content) * 100;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setData();
                        }

                        break;
                    case SET_TYPE_TOPIC_ABSTRACT:
                        mTopicAbstractValue = content;
                        setData();
                        break;
                }
            }
        });
        // Prefills the dialog with the current value; a blank value leaves only the hint.
        switch (type) {
            case SET_TYPE_TITLE:
                mEditDialog.setEditTextHint("请输入话题标题");
                if (!StringUtils.isBlank(mTitleValue)) {
                    mEditDialog.setEditText(mTitleValue);
                }

                break;
            case SET_TYPE_PASSWORD:
                mEditDialog.setEditTextHint("请设置密码");
                if (!StringUtils.isBlank(mPasswordValue)) {
                    mEditDialog.setEditText(mPasswordValue);
                }
                break;
            case SET_TYPE_SPEAKER:
                mEditDialog.setEditTextHint("请填写主讲人名称，多个主讲人请用空格隔开");
                if (!StringUtils.isBlank(mSpeakerValue)) {
                    mEditDialog.setEditText(mSpeakerValue);
                }
                break;
            case SET_TYPE_SPEAKER_ABSTRACT:
                mEditDialog.setEditTextHint("请填写主讲人简介");
                if (!StringUtils.isBlank(mSpeakerAbstractValue)) {
                    mEditDialog.setEditText(mSpeakerAbstractValue);
                }
                break;
            case SET_TYPE_CHARGE:
                mEditDialog.setEditTextHint("请设置票价");
                // Price input is limited to numbers, and the prefill is in whole units, so a
                // stored 1250 shows as 12 and the hundredths are not shown.
                mEditDialog.setEditTextValueType(InputType.TYPE_CLASS_NUMBER);
                if (mMoneyValue != -1) {
                    mEditDialog.setEditText(String.valueOf(mMoneyValue / 100));
                }
                break;
            case SET_TYPE_TOPIC_ABSTRACT:
                mEditDialog.setEditTextHint("请填写本次直播概要或提纲");
                if (!StringUtils.isBlank(mTopicAbstractValue)) {
                    mEditDialog.setEditText(mTopicAbstractValue);
                }
                break;
        }
        mEditDialog.show();
    }

    /**
     * Records only a local path for the new background; nothing is uploaded until submit is
     * pressed. Results other than RESULT_OK, and request codes other than 1 and 2, change nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        Uri originalUri = data.getData(); // 获得图片的uri
                        // 4.4以上需要做处理
                        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

                        // Storage and downloads document ids resolve through RealFilePathUtil. For a
                        // media document the part after ':' in the document id is looked up as a
                        // MediaStore image _ID. An id without ':' throws, and the catch below logs it.
                        if (isKitKat && DocumentsContract.isDocumentUri(EditTopicIntroduceActivity.this, originalUri)
                                && !"com.android.providers.media.documents".equals(originalUri.getAuthority())) {
                            mBackgroundPath = RealFilePathUtil.getPath(EditTopicIntroduceActivity.this, originalUri);
                        } else if (isKitKat && DocumentsContract.isDocumentUri(EditTopicIntroduceActivity.this, originalUri)) {
                            String docId = DocumentsContract.getDocumentId(originalUri);
                            String[] split = docId.split(":");
                            String imgId = split[1];
                            String[] column = {MediaStore.Images.Media.DATA};
                            String sel = MediaStore.Images.Media._ID + "=?";
                            Cursor cursor = EditTopicIntroduceActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{imgId}, null);
                            // The column index is taken before moveToFirst. An empty result leaves
                            // mBackgroundPath unchanged.
                            int columnIndex = cursor.getColumnIndex(column[0]);
                            if (cursor.moveToFirst()) {
                                mBackgroundPath = cursor.getString(columnIndex);

                            }
                            cursor.close();
                        } else {
                            // For other URIs, a content URI is queried for its data column through
                            // getDataColumn, and a file URI gives its path directly. Any other
                            // scheme leaves mBackgroundPath as it was.
                            if ("content".equalsIgnoreCase(originalUri.getScheme())) {
                                mBackgroundPath = getDataColumn(EditTopicIntroduceActivity.this, originalUri, null, null);

                            } else if ("file".equalsIgnoreCase(originalUri.getScheme())) {
                                mBackgroundPath = originalUri.getPath();
                            }
                        }
                        mSetImage.setText("图片上传成功 640*348");

                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }

                    break;
                case 2:
                    // Request code 2 reads nothing from the intent. The path is built from
                    // external storage, localTempImgDir and localTempImgFileName.
                    String files = Environment.getExternalStorageDirectory() + "/" + localTempImgDir + "/" + localTempImgFileName;

                    mBackgroundPath = files;
                    mSetImage.setText("图片上传成功 640*348");
                    break;
            }
        }
    }

    /**
     * Returns the first row's image data column for the URI, or null when the query gives no
     * cursor or no rows. The finally block closes the cursor on every path, including when
     * getColumnIndexOrThrow throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
