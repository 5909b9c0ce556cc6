/*
 * Shows a paged list of saved messages of one kind, opens each one according to its row type, and
 * lets the user remove it from the saved set. The kind string goes from newInstance through the
 * fragment arguments into the presenter's init, and the presenter answers through onMessages.
 * Scrolling to the end asks the presenter for the next page. A long-press records the row
 * position, and the presenter's onUnCollectMsg answer removes that row. mMessages is the one list
 * shared by the adapter, the click handlers and the callbacks, so every change to it must be
 * followed by an adapter notification.
 */
package com.zennomex.messages.fragment;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.im.activity.PicturePagerActivity;
import com.zennomex.im.activity.TextContentActivity;
import com.zennomex.im.manager.AudioPlayManager;
import com.zennomex.im.manager.IAudioPlayListener;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.adapter.CollectionListAdapter;
import com.zennomex.messages.adapter.OnLongItemClickListener;
import com.zennomex.messages.presenter.CollectionFragPresenter;
import com.zennomex.webview.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionFragment extends BaseFragment<CollectionFragPresenter, ICollectionFragment> implements ICollectionFragment {

  private static final String TAG = "CollectionFragment";

  private static final String ARG_TYPE = "arg_type";

  @BindView(R2.id.rcv_collection_list)
  RecyclerView rcvCollection;
  @BindView(R2.id.refresh)
  SmartRefreshLayout refresh;
  @BindView(R2.id.empty_view)
  EmptyView emptyView;

  /**
   * Handed to the adapter by reference. Pages are appended to it and rows are removed from it in
   * place.
   */
  private ArrayList<CollectionMessage> mMessages = new ArrayList<>();
  private CollectionListAdapter mAdapter;
  private ProgressDialog progressDialog;
  /**
   * Set on each long-press and passed to the presenter as the row to delete, so it must still
   * match mMessages when the answer arrives.
   */
  int longClickPosition;

  private String type;

  /**
   * The kind is stored in the arguments bundle so that onBindView can read it back. A fragment
   * built with the plain constructor has no arguments, and readArguments would then fail.
   */
  public static BaseFragment newInstance(String type) {
    CollectionFragment fragment = new CollectionFragment();
    Bundle bundle = new Bundle();
    bundle.putString(CollectionFragment.ARG_TYPE, type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    readArguments();
    init();
  }

  private void readArguments() {
    type = getArguments().getString(ARG_TYPE);
  }

  private void init() {
    if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
      emptyView.setSrc(R.drawable.base_empty_collection_style1);
    }
    // Pull-to-refresh is off, so only load-more at the bottom fetches data.
    refresh.setEnableRefresh(false);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    String currentTime = sdf.format(new Date());
    mAdapter = new CollectionListAdapter(getContext(), mMessages);
    mAdapter.setOnLongItemClickListener(onLongItemClickListener);
    rcvCollection.setLayoutManager(new LinearLayoutManager(getContext()));
    rcvCollection.setAdapter(mAdapter);
    // The presenter must know the kind before it loads. The loading indicator shown next is hidden
    // in onMessages whether or not the load worked.
    getPresenter().init(type);
    showLoading();
    refresh.setOnLoadMoreListener(this::onLoadMore);
  }

  /**
   * Routes a tap by the adapter's view type: 0 opens the title as text, 1 and 2 a web page, 3 chat
   * text, 7 a link, 5 a single image, 4 voice and 6 a file. Any other type does nothing.
   */
  private OnLongItemClickListener onLongItemClickListener = new OnLongItemClickListener() {

    String[] items = {Utils.getString(R.string.base_un_collect)};

    @Override
    public void onItemClick(int position) {
      CollectionMessage message = mMessages.get(position);
      if (mAdapter.getItemViewType(position) == 0) {
        TextContentActivity.startActivity(getContext(), message.getTitle());
      } else if (mAdapter.getItemViewType(position) == 2 || mAdapter.getItemViewType(position) == 1) {
        // A null flag counts as false, so the navigation bar is shown unless the message sets the
        // flag to true.
        Boolean hideNavigation = message.getHideNavigation();
        boolean isHide = (hideNavigation != null && hideNavigation);
        WebActivity.startActivity(getActivity(), message.getMsgUrl(), !isHide, message.getTitle(), null, null);
      } else if (mAdapter.getItemViewType(position) == 3) {
        String textContent = "";
        // Messages marked "HIM" hold JSON, and its textContent field is shown. If parsing fails,
        // the text stays empty and an empty page still opens. Other messages show their raw
        // content.
        if ("HIM".equals(message.getBelong())) {
          try {
            JSONObject jsonObject = new JSONObject(message.getImMessageContent());
            textContent = jsonObject.optString("textContent", "");
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          textContent = message.getImMessageContent();
        }
        TextContentActivity.startActivity(getContext(), textContent);
      } else if (mAdapter.getItemViewType(position) == 7) {
        CollectionMessage.UrlContent urlContent = message.getUrlContent();
        // Links always show the navigation bar, unlike types 1 and 2.
        WebActivity.startActivity(getActivity(), urlContent.getMsgUrl(), true, urlContent.getTitle(), null, null);
      } else if (mAdapter.getItemViewType(position) == 5) {
        CollectionMessage.ImageContent imageContent = message.getImageContent();
        HImageMessage imageMessage = new HImageMessage();
        imageMessage.setRemoteUri(Uri.parse(imageContent.getUrl()));
        imageMessage.setThumbUri(Uri.parse(imageContent.getUrl()));
        imageMessage.setMessageId(message.getId());
        ArrayList<HImageMessage> urls = new ArrayList<>();
        urls.add(imageMessage);
        // The pager gets a one-item list, so it starts at that item.
        PicturePagerActivity.startActivity(getContext(), 0, urls, true);
      } else if (mAdapter.getItemViewType(position) == 4) {//音频
        CollectionMessage.VoiceContent voiceContent = message.getVoiceContent();
        startVoice(voiceContent);
      } else if (mAdapter.getItemViewType(position) == 6) {//文件
        CollectionMessage.FileContent fileContent = message.getFileContent();
        open(fileContent.getUrl());
      }
    }

    @Override
    public void onItemLongClick(int position) {
      longClickPosition = position;
      // The dialog offers a single option. The chosen index is mapped back to its label in
      // onOptionsItemClick.
      OptionsPopupDialog.newInstance(getContext(), items)
          .setOptionsPopupDialogListener(i -> onOptionsItemClick(i, mMessages.get(position)))
          .show();
    }

    public void onOptionsItemClick(int index, CollectionMessage message) {
      // Matches on the label text rather than on the index, so adding options ahead of this one
      // keeps it working.
      if (items[index].equals(Utils.getString(R.string.base_un_collect))) {
        onMessageUnCollect(message);
      }

    }
  };

  /**
   * Tapping the voice row that is playing stops it. Tapping any other row starts playback from its
   * local path. A row with no local path yet only shows a wait message. The check compares the
   * playing Uri's string with the stored path.
   */
  private void startVoice(CollectionMessage.VoiceContent voiceContent) {
    Uri uri = AudioPlayManager.getInstance().getPlayingUri();
    if (uri != null && uri.toString().equals(voiceContent.getLocalPath())) {
      AudioPlayManager.getInstance().stopPlay();
    } else if (voiceContent.getLocalPath() != null) {
      AudioPlayManager.getInstance().startPlay(getContext(), Uri.parse(voiceContent.getLocalPath()), new VoiceMessagePlayListener());
    } else {
      Toast.makeText(Hippius.getApplicationContext(), Utils.getString(com.zennomex.im.R.string.base_wait_please), Toast.LENGTH_SHORT).show();
    }
  }

  private class VoiceMessagePlayListener implements IAudioPlayListener {

    @Override
    public void onStart(Uri uri) {
    }

    @Override
    public void onStop(Uri uri) {
    }

    @Override
    public void onComplete(Uri uri) {

    }
  }

  private void onMessageUnCollect(CollectionMessage message) {
    getPresenter().unCollectMessage(message, longClickPosition);
  }

  /**
   * On success, removes the row at the position the presenter returns, and notifyItemRangeChanged
   * rebinds the rows that moved up. Example: with five rows, removing position 1 leaves four and
   * rebinds positions 1 to 3 (count 3).
   */
  @Override
  public void onUnCollectMsg(boolean success, int position, String message) {
    if (!success) {
      Toast(message);
    } else {
      mMessages.remove(position);
      mAdapter.notifyItemRemoved(position);
      mAdapter.notifyItemRangeChanged(position, mMessages.size() - position);
      setEmptyView();
    }
  }

  /**
   * Asks for another page only when at least one message is already shown.
   */
  public void onLoadMore(RefreshLayout view) {
    if (mMessages != null && mMessages.size() > 0) {
      getPresenter().loadMore();
    }
  }

  @Override
  public void onMessages(boolean success, ArrayList<CollectionMessage> collectionMessages) {
    dismissLoading();
    refresh.finishLoadMore();
    if (!success) {
      return;
    }
    mMessages.addAll(collectionMessages);
    mAdapter.notifyDataSetChanged();
    setEmptyView();
  }

  private void setEmptyView() {
    if (mMessages == null || mMessages.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the server's redirect address for the stored path. It reuses a copy already downloaded
   * for that exact address, or else downloads into the external cache directory with a progress
   * dialog and opens the file when done. Empty paths are ignored.
   */
  private void open(final String path) {
    if (StringUtils.isEmpty(path)) {
      return;
    }
    String baseUrl = com.zennomex.baselibrary.config.Constants.BASE_URL;
    // Ensures there is exactly one slash between the base address and the endpoint.
    if (!baseUrl.endsWith("/")) {
      baseUrl += "/";
    }
    String url = baseUrl.concat("hfle/v1/files/redirect-url?bucketName=").concat("hipsimfile").concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(path);
    // The lookup key is the whole address, access token included.
    String localPath = FileUtils.getLocalPath(url);
    if (localPath != null) {
      OpenFileUtil.openFileByPath(getContext(), localPath);
    } else {
      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setProgress(0);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.show();

      RetrofitDownload2Client.getInstance().downloadFile(url, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {
        @Override
        public void onProgress(String url, int progress) {
          progressDialog.setProgress(progress);
        }

        @Override
        public void onCompleted(String url, String path) {
          progressDialog.dismiss();
          OpenFileUtil.openFileByPath(getContext(), path);
          // Records the downloaded file under the same address used for the lookup, so a later tap
          // on the row opens it directly.
          FileUtils.addLocalPath(url, path);
        }

        @Override
        public void onError(String url, String errorMessage) {
          // On failure the dialog closes, and nothing is opened or recorded.
          progressDialog.dismiss();
        }

        @Override
        public void onPause(String url) {
        }
      });
    }
  }

  @Override
  protected Object setLayout() {
    return R.layout.msg_fragment_collection;
  }

  @Override
  protected CollectionFragPresenter createPresenter() {
    return new CollectionFragPresenter();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops any playing voice, so audio started from this list does not go on after its views are
    // gone.
    AudioPlayManager.getInstance().stopPlay();
  }

  @Override
  protected ICollectionFragment createView() {
    return this;
  }
}
