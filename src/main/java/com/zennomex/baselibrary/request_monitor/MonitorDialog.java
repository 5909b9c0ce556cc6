/*
 * Dialog fragment that lists captured RequestData records in a RecyclerView and lets the user
 * narrow them by a service keyword (filter0) and by typed search text (filter1). setRequestData
 * keeps the caller's list as mSourceData and fills the displayed list mData from it, leaving out
 * image and binary entries. Every filter pass rebuilds mData from mSourceData, and the adapter
 * holds mData itself, so notifyDataSetChanged is all the adapter needs. setRequestData has to run
 * before clear, filter or menu actions, because they read mSourceData. Search typing is debounced
 * by 800 ms on a main-thread handler, and the menus copy URLs, methods or one record's full text
 * to the clipboard.
 */
package com.zennomex.baselibrary.request_monitor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.baselibrary.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MonitorDialog extends BaseDialogFragment {

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.tv_service_select)
    TextView tvServiceSelect;
    @BindView(R2.id.edt_search)
    EditText editSearch;

    /**
     * This is the caller's own list, not a copy, so anything done to it here also changes the
     * caller's list.
     */
    private ArrayList<RequestData> mSourceData;
    /**
     * The same object is used for the dialog's whole life and only its contents are replaced, so
     * the adapter built over it in init stays valid.
     */
    private ArrayList<RequestData> mData = new ArrayList<>();
    RequestListAdapter mAdapter;
    private Handler handler;
    /**
     * Index 0 clears the service filter, and "file" makes filterList keep only file records. Any
     * other entry has to appear in the lowercased URL.
     */
    private String[] items = new String[]{"None", "hipsmsg", "hipsam", "hipsst", "hipspfm", "hpfm", "hipssm",
            "iam", "hipsdv", "hims", "hipsall", "file"};

    public static MonitorDialog newInstance() {
        MonitorDialog monitorDialog = new MonitorDialog();
        Bundle bundle = new Bundle();
        // The 0.7 height value travels in the fragment arguments under the key mHeight.
        bundle.putFloat("mHeight", 0.7f);
        monitorDialog.setArguments(bundle);
        return monitorDialog;
    }

    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_frag_monitor, container, false);
        // Binding has to come before init, which uses rcvList.
        ButterKnife.bind(this, view);
        // The main looper keeps the debounced search runnable on the UI thread, where it touches
        // views.
        handler = new Handler(Looper.getMainLooper());
        init();
        return view;
    }

    /**
     * An empty filter places no restriction, because every URL contains the empty string. Both
     * filters are lowercased before matching.
     */
    private String filter0 = "";
    private String filter1 = "";
    /**
     * Only chooses which first label onMore offers.
     */
    private boolean showFiles = false;

    @OnClick(R2.id.iv_clear)
    void onClear(View view) {
        // Both lists are cleared, and because mSourceData is the caller's list, the records are
        // gone for later filters too.
        mData.clear();
        mSourceData.clear();
        mAdapter.notifyDataSetChanged();
    }

    private boolean isFile(RequestData request) {
        if (request != null) {
            if (request.getUrl() != null) {
                String lowerCase = request.getUrl().toLowerCase();
                if (lowerCase.endsWith(".png") ||
                        lowerCase.endsWith(".jpeg") || lowerCase.endsWith(".jpg") ||
                        lowerCase.endsWith(".gif")) {
                    return true;
                }
            }
            if (request.getResponseContentType() != null) {
                String lowerCase = request.getResponseContentType();
                if (lowerCase.startsWith("image/") || lowerCase.startsWith("application/octet-stream")) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick(R2.id.iv_more)
    void onMore(View view) {
        // The first label depends on showFiles. The indices 0, 1 and 2 handled below line up with
        // these three labels.
        final OptionsPopupDialog dialog = new OptionsPopupDialog(getContext(), showFiles ? new String[]{"隐藏文件", "全部复制(仅URL)", "全部复制(URL+METHOD)"} : new String[]{
                "显示文件", "全部复制(仅URL)", "全部复制(URL+METHOD)"
        });
        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsPopupDialogListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Rebuilds mData from mSourceData under the current filters but, unlike
                // filterList, never drops records for being files. When filter0 is "image", a
                // record stays only if its response content type starts with image and its URL
                // contains filter1.
                if (which == 0) {
                    mData.clear();
                    mData.addAll(mSourceData);
                    // 重新过滤，不剔除文件
                    for (Iterator<RequestData> it = mData.iterator(); it.hasNext(); ) {
                        RequestData requestData = it.next();
                        String url = requestData.getUrl().toLowerCase();
                        filter0 = filter0.toLowerCase();
                        filter1 = filter1.toLowerCase();
                        boolean bShowFiles = showFiles;
                        if ("image".equals(filter0)) {
                            String responseContentType = requestData.getResponseContentType();
                            if (StringUtils.isEmpty(responseContentType) || !responseContentType.startsWith("image")
                                    || !url.contains(filter1)) {
                                it.remove();
                            }
                        } else if (!(url.contains(filter1) && url.contains(filter0))) {
                            it.remove();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (which == 1 || which == 2) {
                    StringBuilder urlBuilder = new StringBuilder();
                    for (RequestData requestData : mData) {
                        urlBuilder.append(requestData.getUrl());
                        if (which == 1) {
                            urlBuilder.append('\n');
                        } else {
                            urlBuilder.append('\t').append(requestData.getMethod()).append('\n');
                        }
                    }

                    String text = urlBuilder.toString();
                    copy(text);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R2.id.tv_service_select)
    void onServiceSelect(View view) {
        // No popup is shown while the fragment has no attached activity.
        if (getActivity() == null) return;
        OptionsPopupDialog dialog = new OptionsPopupDialog(getContext(), items);
        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsPopupDialogListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Index 0 resets the label to Filter and the service filter to empty. Any other
                // index puts the item in the label and uses it as filter0.
                if (which == 0) {
                    tvServiceSelect.setText("Filter");
                    filter0 = "";
                } else {
                    tvServiceSelect.setText(items[which]);
                    filter0 = items[which];
                }
                filterList();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the search box only when it runs, so the latest text after the typing pause is used.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            filter1 = editSearch.getText().toString();
            filterList();
        }
    };

    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onFilterChanged(Editable editable) {
        // Removing the pending run before posting means only the last edit within 800 ms triggers
        // filtering. Typing a, b and c quickly filters once, 800 ms after c.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 800);
    }

    /**
     * With filter0 "file", only records isFile accepts stay. Otherwise a record stays when its
     * lowercased URL contains both filter0 and filter1 and it is not a file. For example, with
     * filter0 "iam" and empty search text, .../iam/user stays and .../iam/a.png is removed.
     */
    private void filterList() {
        mData.clear();
        mData.addAll(mSourceData);

        for (Iterator<RequestData> it = mData.iterator(); it.hasNext(); ) {
            RequestData requestData = it.next();
            String url = requestData.getUrl().toLowerCase();
            filter0 = filter0.toLowerCase();
            filter1 = filter1.toLowerCase();
            if ("file".equals(filter0)) {
                if (!isFile(requestData)) {
                    it.remove();
                }
            } else {
                if (url.contains(filter1) && url.contains(filter0)) {
                    if (isFile(requestData)) {
                        it.remove();
                    }
                } else {
                    it.remove();
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * When this is called before the view exists, mAdapter is still null; init later builds the
     * adapter over the already filled mData.
     */
    public void setRequestData(ArrayList<RequestData> data) {
        this.mSourceData = data;
        mData.clear();
        mData.addAll(data);
        removeFiles(mData);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Removes through the iterator, so the list can shrink in place during the loop without a
     * ConcurrentModificationException.
     */
    private void removeFiles(List<RequestData> data) {
        for (Iterator<RequestData> it = data.iterator(); it.hasNext(); ) {
            RequestData rData = it.next();
            if (isFile(rData)) {
                it.remove();
            }
        }
    }

    /**
     * Offers a single Copy item, and any pick copies the full text of the long-pressed record at
     * that position in mData.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = (parent, view, position, id) -> {
        final OptionsPopupDialog dialog = new OptionsPopupDialog(getContext(), new String[]{
                "Copy"
        });
        dialog.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsPopupDialogListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                String requestText = getRequestText(position);
                // The text is null when the position is past the end of mData, and then nothing is
                // copied.
                if (requestText != null) {
                    copy(requestText);
                }
            }
        });
        dialog.show();
        return false;
    };

    private void init() {
        mAdapter = new RequestListAdapter(getContext(), mData);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        // Lets a scrollable response view inside an item take vertical drags away from the list.
        rcvList.addOnItemTouchListener(onItemTouchListener);
        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
    }

    RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
        // Y of the previous intercepted event. It starts at 0, so the first delta is the raw Y.
        float lastY;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            float distanceY = e.getY() - lastY;
            lastY = e.getY();
            if (childView != null) {
                RequestListAdapter.MyViewHolder holder = (RequestListAdapter.MyViewHolder) rv.getChildViewHolder(childView);
                // When the holder reports that its response view can scroll by this delta at this
                // screen point, the list is told not to intercept, so the inner view gets the
                // gesture; otherwise interception is allowed again. The cast relies on every child
                // holder being a MyViewHolder.
                if (holder.isScrollableResponse((int) distanceY, e.getRawX(), e.getRawY())) {
                    rv.requestDisallowInterceptTouchEvent(true);
                } else {
                    rv.requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    private String getRequestText(int position) {
        // A position at or past the size of mData gives null.
        if (mData.size() <= position) return null;
        RequestData request = mData.get(position);
        // Sections are separated by blank lines: URL, method and code, headers, request body,
        // response body. String concatenation writes a null body as the text null.
        return request.getUrl() + "\n\n" + request.getMethod() + " " + request.getResponseCode() + "\n\n" +
                getRequestHeader(request) + "\n\n" + request.getRequestBody() + "\n\n" + request.getResponseBody();
    }

    /**
     * Builds one key:value line per request header, and returns an empty string when there are no
     * headers.
     */
    private String getRequestHeader(RequestData request) {
        String reqHeader = "";
        if (request.getRequestHeaders() != null) {
            for (String key : request.getRequestHeaders().keySet()) {
                reqHeader += key + ":" + request.getRequestHeaders().get(key) + "\n";
            }
        }
        return reqHeader;
    }

    /**
     * Does nothing without a context. Otherwise it replaces the primary clip with plain text
     * labelled channel_message and shows a toast.
     */
    private void copy(String text) {
        //1.获取剪贴板管理器：
        if (getContext() == null) return;
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 2.创建一个普通字符串型ClipData
        ClipData mClipData = ClipData.newPlainText("channel_message", text);
        // 3.将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        Toast.makeText(getContext(), getString(R.string.base_has_copy), Toast.LENGTH_SHORT).show();
    }
}
