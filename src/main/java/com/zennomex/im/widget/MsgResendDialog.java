/*
 * Builds a borderless confirmation dialog for resending a message to one or more conversations. It
 * shows the target conversations' avatars, a preview of the message, and a field for an
 * accompanying note. A tap on the preview opens a viewer chosen by the type of the first entry in
 * the message list, and files are opened from a local path or downloaded first. Callers attach
 * cancel and send handlers through chained setters and then read the note.
 */
package com.zennomex.im.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.activity.MultiMsgActivity;
import com.zennomex.im.activity.PicturePagerActivity;
import com.zennomex.im.activity.TextContentActivity;
import com.zennomex.im.emoticon.AndroidEmoji;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;
import com.zennomex.webview.WebActivity;

import java.util.ArrayList;

public class MsgResendDialog extends Dialog {
    private static final String TAG = "MsgResendDialog";
    /**
     * The message shown in the preview is messageType, while the click action and the image pager
     * use messageTypes; mData holds the target conversations.
     */
    private Context                    mContext;
    private ArrayList<ConversationInfo> mData;
    private MessageType messageType;
    private EditText edtLeaveMsg;
    private LinearLayout lytContainer1;
    private LinearLayout lytContainer2;
    private LinearLayout lytContainer3;
    private ArrayList<MessageType> messageTypes;
    private RelativeLayout rltMsg;
    private TextView tvContent;
    private ImageView ivImage;
    private ProgressDialog progressDialog;

    public static MsgResendDialog newInstance(Context context, MessageType messageType, ArrayList<MessageType> messageTypes, ArrayList<ConversationInfo> mData){
        return new MsgResendDialog(context,messageType,messageTypes,mData);
    }
    /**
     * setContentView must run before any findViewById, or every lookup returns null. The avatar
     * layout depends on how many conversations there are: one uses the single-head layout, several
     * use the grid, and with zero neither runs, so the containers keep their layout defaults.
     */
    public MsgResendDialog(Context context, MessageType messageType, ArrayList<MessageType> messageTypes, ArrayList<ConversationInfo> mData) {
        super(context, R.style.Dialog_No_Border);
        this.messageTypes = messageTypes;

        setContentView(R.layout.him_dialog_msg_resend);
        this.messageType = messageType;
        mContext = context;
        this.mData = mData;
        rltMsg = findViewById(R.id.rlt_msg);
        rltMsg.setOnClickListener(v -> onRltMsgClick(v));
        lytContainer1 = (LinearLayout) findViewById(R.id.lyt_container1);
        lytContainer2 = (LinearLayout) findViewById(R.id.lyt_container2);
        lytContainer3 = (LinearLayout) findViewById(R.id.lyt_container3);

        tvContent = (TextView) findViewById(R.id.tv_content);
        ivImage = (ImageView) findViewById(R.id.iv_image);

        edtLeaveMsg = (EditText) findViewById(R.id.edt_leave_msg);

        if (mData.size() == 1) {
            one();
        } else if (mData.size() > 1) {
            more();
        }
        setContent();
    }

    /**
     * Only messageTypes.get(0) decides the viewer, so an empty list throws here. The rich-text
     * branch casts the context to Activity, and a file prefers its local path, falling back to a
     * download by URL.
     */
    private void onRltMsgClick(View view) {
        if (messageTypes.get(0) instanceof HImageMessage){
            // The pager opens at index 0 of the image-only list built from all of messageTypes.
            PicturePagerActivity.startActivity(mContext, 0, getImgList(), true);
        }else if (messageTypes.get(0) instanceof HTextMessage){
            TextContentActivity.startActivity(mContext, ((HTextMessage)messageTypes.get(0)).getText());
        }else if (messageTypes.get(0) instanceof HMultiMessage){
            MultiMsgActivity.startActivity(mContext, (HMultiMessage)messageTypes.get(0));
        }else if (messageTypes.get(0) instanceof HRichTextMessage){
            HRichTextMessage richTextMessage = (HRichTextMessage) messageTypes.get(0);
            WebActivity.startActivity((Activity) mContext,richTextMessage.getMsgUrl(),true,richTextMessage.getTitle(),null,null);
        }else if (messageTypes.get(0) instanceof HFileMessage){
            HFileMessage fileMessage = (HFileMessage) messageTypes.get(0);
            if (fileMessage.getLocalPath() != null)
                OpenFileUtil.openFileByPath(mContext,fileMessage.getLocalPath());
            else if (fileMessage.getUrl() != null){
                open(fileMessage.getUrl());
            }
        }
    }

    /**
     * Builds a redirect download URL from the base URL, a fixed bucket, the access token and the
     * file's URL. It opens the copy recorded in the cache if there is one; otherwise it downloads
     * into the external cache dir behind a horizontal progress dialog.
     */
    private void open(String url) {
        if (StringUtils.isEmpty(url))
            return;

        String baseUrl = Constants.BASE_URL;
        // A base without a trailing slash gets one, so the fixed path is not glued onto the base's
        // last segment.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        String fileUrl = baseUrl.concat("hfle/v1/files/redirect-url?bucketName=").concat("hipsimfile")
                .concat("&access_token=").concat(Hippius.getAccessToken())
                .concat("&url=").concat(url);
        String localPath = FileUtils.getLocalPath(fileUrl);
        if (localPath != null) {
            OpenFileUtil.openFileByPath(mContext, localPath);
        } else {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            RetrofitDownload2Client.getInstance().downloadFile(fileUrl, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {
                @Override
                public void onProgress(String url, int progress) {
                    progressDialog.setProgress(progress);
                }

                @Override
                public void onCompleted(String url, String fileLocalPath) {
                    progressDialog.dismiss();
                    OpenFileUtil.openFileByPath(mContext,fileLocalPath);
                    // Records the downloaded path under the url the callback reports, so a later
                    // getLocalPath lookup for that URL can skip the download.
                    FileUtils.addLocalPath(url, fileLocalPath);
                }

                @Override
                public void onError(String url, String error) {
                    // A failure only closes the progress dialog and opens nothing.
                    progressDialog.dismiss();
                }

                @Override
                public void onPause(String url) {

                }
            });
        }
    }

    /**
     * Keeps messageTypes' order and drops entries that are not images; for [image, text, image]
     * the pager gets the two images.
     */
    private ArrayList<HImageMessage> getImgList() {
        ArrayList<HImageMessage> list = new ArrayList<>();
        for (MessageType type : messageTypes){
            if (type instanceof HImageMessage)
                list.add((HImageMessage) type);
        }
        return list;
    }

    /**
     * Fills the preview by type of messageType. Text and multi messages use tvContent, images make
     * ivImage visible, and file and rich-text messages reveal the shared file row. Any other type
     * leaves the preview empty.
     */
    private void setContent() {
        if (messageType instanceof HTextMessage){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(((HTextMessage)messageType).getText());
            // Replaces emoji sequences in the builder with their rendered spans before display.
            AndroidEmoji.ensure(spannableStringBuilder);
            tvContent.setText(spannableStringBuilder);
        }else if (messageType instanceof HImageMessage){
            ivImage.setVisibility(View.VISIBLE);
            HImageMessage message = (HImageMessage) messageType;
            // A local URI whose string starts with "http" (https included) is loaded as a remote
            // image; anything else is loaded as a file.
            if (message.getLocalUri().toString().startsWith("http"))
                ImageLoadUtils.loadImage(ivImage,message.getLocalUri().toString(),0);
            else
                ImageLoadUtils.loadImageFile(ivImage,message.getLocalUri());
        }else if (messageType instanceof HFileMessage){
            RelativeLayout fileLayout = findViewById(R.id.rlt_file);
            fileLayout.setVisibility(View.VISIBLE);
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(((HFileMessage) messageType).getName());
            TextView tvSize = findViewById(R.id.tv_size);
            tvSize.setText(Utils.convertFileSize(((HFileMessage) messageType).getSize()));
            ImageView ivIcon = findViewById(R.id.iv_file_icon);
            ivIcon.setImageResource(Utils.getFileIconByFileName(((HFileMessage) messageType).getName()));
        }else if (messageType instanceof HRichTextMessage){
            HRichTextMessage richTextMessage = (HRichTextMessage) messageType;
            // Rich text reuses the file row, with the summary in the size slot and the cover image
            // in place of the file icon.
            RelativeLayout fileLayout = findViewById(R.id.rlt_file);
            fileLayout.setVisibility(View.VISIBLE);
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(richTextMessage.getTitle());
            TextView tvSize = findViewById(R.id.tv_size);
            tvSize.setText(richTextMessage.getSummary());
            ImageView ivIcon = findViewById(R.id.iv_file_icon);
            String bucketName = "";
            // An empty or missing bucket name falls back to "hipsmsg".
            if (!StringUtils.isEmpty(richTextMessage.getBucketName())){
                bucketName = richTextMessage.getBucketName();
            }else{
                bucketName = "hipsmsg";
            }
            ImageLoadUtils.loadImage(ivIcon,richTextMessage.getCoverUrl(),bucketName,0);
        }else if (messageType instanceof HMultiMessage){
            HMultiMessage message = (HMultiMessage) messageType;
            tvContent.setText(message.getTitle());
        }
    }

    /**
     * Single-target layout: only the first container is shown, with the conversation's avatar and
     * name.
     */
    private void one() {
        lytContainer1.setVisibility(View.VISIBLE);
        lytContainer2.setVisibility(View.GONE);
        lytContainer3.setVisibility(View.GONE);
        ImageView ivHead = findViewById(R.id.iv_head);
        TextView tvName = findViewById(R.id.tv_name);
        setImage(mData.get(0), ivHead);
        tvName.setText(mData.get(0).getName());
    }

    /**
     * Every other conversation type uses the "hipsmsg" bucket, and both cases show the default
     * icon as the placeholder.
     */
    private void setImage(ConversationInfo conversationInfo, ImageView imageView) {
        // conversation type 1 loads its icon from the "public" bucket
        if (conversationInfo.getConversationType() == 1) {
            ImageLoadUtils.loadImage(imageView, conversationInfo.getIconUrl(), "public", R.drawable.base_default_icon);
        } else {
            ImageLoadUtils.loadImage(imageView, conversationInfo.getIconUrl(), "hipsmsg", R.drawable.base_default_icon);
        }
    }

    /**
     * Splits avatars five per first row: with 7 conversations, indices 0–4 go to container2 and
     * 5–6 to container3. Container3 is shown only past five and has no upper cap, so 12
     * conversations put 7 there.
     */
    private void more() {
        lytContainer1.setVisibility(View.GONE);
        if (mData.size() <= 5) {
            lytContainer2.setVisibility(View.VISIBLE);
            lytContainer3.setVisibility(View.GONE);
        } else {
            lytContainer2.setVisibility(View.VISIBLE);
            lytContainer3.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < mData.size(); i++) {
            if (i < 5) {
                addHead(lytContainer2, mData.get(i));
            } else {
                addHead(lytContainer3, mData.get(i));
            }
        }
    }

    /**
     * Returns the note typed so far, so callers read it when handling the send click.
     */
    public String getLeaveMsg(){
        return edtLeaveMsg.getText().toString();
    }

    /**
     * Takes either container despite the parameter name. Inflating with the parent but
     * attachToRoot false gives the item the parent's layout params, and addView then attaches it
     * explicitly.
     */
    private void addHead(LinearLayout lytContainer2, ConversationInfo conversationInfo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.him_item_head2, lytContainer2, false);
        ImageView imageView = view.findViewById(R.id.iv_head);
        setImage(conversationInfo, imageView);
        lytContainer2.addView(view);
    }

    /**
     * Replaces any earlier click listener on the cancel view and returns this, so calls chain,
     * e.g. newInstance(...).setCancelListener(a).setSendListener(b).
     */
    public MsgResendDialog setCancelListener(View.OnClickListener onClick) {
        View cancel = findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(onClick);
        return this;
    }

    /**
     * Same pattern for the send view; the dialog itself does nothing else on these clicks.
     */
    public MsgResendDialog setSendListener(View.OnClickListener onClick) {
        View send = findViewById(R.id.tv_send);
        send.setOnClickListener(onClick);
        return this;
    }

}
