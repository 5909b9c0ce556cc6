/*
 * Lists the file messages of one conversation, filtered by an optional search key, and opens a
 * tapped file, downloading it first when no local copy is recorded. The presenter loads pages
 * through initFileList and loadMore and reports back through onMsgList. onMsgList appends results
 * to mData, the list shared with FileLinkAdapter. A new search clears mData before asking for
 * results, and onMsgList drops replies whose key no longer matches the search bar text.
 */
package com.zennomex.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.FileLinkAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.presenter.MsgFileSearchActPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFileSearchActivity extends BaseActivity<MsgFileSearchActPresenter, IMsgFileSearchActivity> implements IMsgFileSearchActivity {
  private static final String TAG = MsgFileSearchActivity.class.getSimpleName();

  private ProgressDialog progressDialog;
  /**
   * Intent extra keys: startActivity writes both and readIntent reads them.
   */
  public static String EXTRA_TARGET_ID = "extra_target_id";
  public static String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
  private ArrayList<SearchMessage> mData = new ArrayList();
  private String targetId;
  private int conversationType;
  private FileLinkAdapter mAdapter;
  @BindView(R2.id.search_bar)
  SearchBar searchBar;
  @BindView(R2.id.rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.empty_view)
  EmptyView emptyView;
  @BindView(R2.id.refresh)
  SmartRefreshLayout refreshLayout;
  private SearchBar.Callback callback = new SearchBar.Callback() {
    @Override
    public void onClick() {
    }

    @Override
    public void onCancel() {
      onBackPressedSupport();
    }

    @Override
    public void onSearch(String key) {
      // Clears the shown list before the request so results for the new key are not appended to
      // old ones. An empty key is sent as null, the same as the initial load.
      mData.clear();
      mAdapter.notifyDataSetChanged();
      if (StringUtils.isEmpty(key)) {
        getPresenter().initFileList(targetId, conversationType, null);
      } else {
        getPresenter().initFileList(targetId, conversationType, key);
      }
    }
  };

  public static void startActivity(Context context, String targetId, int conversationType) {
    Intent intent = new Intent(context, MsgFileSearchActivity.class);
    intent.putExtra(EXTRA_TARGET_ID, targetId);
    intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
    context.startActivity(intent);
  }

  @Override
  protected int setStatusBarView() {
    return R.id.status_bar_view;
  }

  @Override
  protected Object setLayout() {
    return R.layout.him_aty_file_search;
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    readIntent(getIntent());
    init();
    getPresenter().initFileList(targetId, conversationType, null);
  }

  private void init() {
    // Pull-to-refresh is off; only load-more paging is used, and it drives onLoadMore.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(true);
    mAdapter = new FileLinkAdapter(this, mData);
    mAdapter.setOnItemClickListener(this::onItemClick);
    rcvList.setLayoutManager(new LinearLayoutManager(this));
    rcvList.setAdapter(mAdapter);
    refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    searchBar.setCallback(callback);
    // Uses the search-specific empty image unless the global empty-state setting is the default.
    if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
      emptyView.setSrc(R.drawable.base_no_search_result_style1);
    }
  }

  /**
   * Each message's content must be JSON with a url field. If parsing fails or the field is absent,
   * the exception is printed and nothing opens.
   */
  private void onItemClick(int position) {
    String content = mData.get(position).getContent();
    try {
      JSONObject jsonObject = new JSONObject(content);
      String url = jsonObject.getString("url");
      open(url);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void open(String url) {
    if (StringUtils.isEmpty(url)) {
      return;
    }
    // Adds a slash when the base lacks one, so a base ending in "api" becomes "api/hfle/..."
    // rather than "apihfle/...".
    String baseUrl = Constants.BASE_URL;
    if (!baseUrl.endsWith("/")) {
      baseUrl += "/";
    }
    String targetUrl = baseUrl
        .concat("hfle/v1/files/redirect-url?bucketName=")
        .concat("hipsimfile")
        .concat("&access_token=")
        .concat(Hippius.getAccessToken())
        .concat("&url=")
        .concat(url);
    // The lookup key is the full URL, access token included, so a recorded local path only matches
    // when the same token was used. A match opens the file directly with no download.
    String path = FileUtils.getLocalPath(targetUrl);
    if (path != null) {
      OpenFileUtil.openFileByPath(this, path);
      return;
    }
    progressDialog = new ProgressDialog(this);
    progressDialog.setProgress(0);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.show();

    // Downloads into the external cache directory while the horizontal dialog shows progress.
    RetrofitDownload2Client.getInstance().downloadFile(targetUrl, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {
      @Override
      public void onPause(String s) {
      }

      @Override
      public void onProgress(String s, int i) {
        progressDialog.setProgress(i);
      }

      @Override
      public void onCompleted(String url, String filePath) {
        progressDialog.dismiss();
        OpenFileUtil.openFileByPath(MsgFileSearchActivity.this, filePath);
        FileUtils.addLocalPath(url, filePath);
      }

      @Override
      public void onError(String s, String s1) {
        // A failed download only closes the dialog; no message is shown.
        progressDialog.dismiss();
      }
    });
  }

  private void onLoadMore(RefreshLayout refreshLayout) {
    // Pages with the current search bar text, so paging continues the active search.
    getPresenter().loadMore(targetId, conversationType, searchBar.getSearchText());
  }

  private void readIntent(Intent intent) {
    targetId = intent.getStringExtra(EXTRA_TARGET_ID);
    // Falls back to conversation type 2 when the extra is missing.
    conversationType = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, 2);
  }

  @Override
  protected MsgFileSearchActPresenter createPresenter() {
    return new MsgFileSearchActPresenter();
  }

  @Override
  protected IMsgFileSearchActivity createView() {
    return this;
  }

  @Override
  public void onMsgList(boolean isSuccess, ArrayList<SearchMessage> msgs, String errMsg, String key) {
    // Stops the load-more spinner before the staleness check, so it also stops for discarded
    // replies.
    refreshLayout.finishLoadMore();
    // A null key is always accepted. Otherwise a reply for "doc" that arrives after the user has
    // typed "docs" is ignored.
    if (key != null && !key.equals(searchBar.getSearchText())) {
      return;
    }
    if (isSuccess) {
      mData.addAll(msgs);
      mAdapter.notifyDataSetChanged(key);
    }
    // Visibility follows the whole accumulated list, so a failed page after earlier results keeps
    // the list showing.
    emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
  }
}
