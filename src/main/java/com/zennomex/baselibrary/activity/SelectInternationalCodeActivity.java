/*
 * Screen for picking an international dialing code from a server list. onBindView sets up the
 * list, the letter sidebar, the search box and item clicks, then getData loads the full list
 * through apiService. Typing or the IME search action calls search, which asks the server for
 * matches and swaps the adapter data. The letter sidebar and the list's scroll position follow
 * each other through mAdapter.mPosition and the items' initial letters. Tapping an item returns
 * its value under INTERNATIONAL_CODE with RESULT_OK.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.adpter.CodeRecyclerViewAdapter;
import com.zennomex.baselibrary.bean.CodeBean;
import com.zennomex.baselibrary.bean.CodeBeans;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.widget.LetterListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectInternationalCodeActivity extends BaseActivity {

    /**
     * The result extra key the caller reads in onActivityResult to get the chosen code.
     */
    public static String INTERNATIONAL_CODE = "INTERNATIONAL_CODE";

    @BindView(R2.id.rlv_code)
    RecyclerView recyclerView;

    @BindView(R2.id.letterListView)
    LetterListView letterListView;

    @BindView(R2.id.editText)
    EditText editText;

    CodeRecyclerViewAdapter mAdapter;

    /**
     * A single Toast is created once and reused, so fast letter changes replace its text instead
     * of queuing new toasts.
     */
    Toast toast;

    private LinearLayoutManager manager;

    private ApiService apiService;

    /**
     * The result comes back to the calling activity's onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectInternationalCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_select_international_code;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The adapter, layout manager and apiService must all exist before getData and the
        // listeners below use them.
        mAdapter = new CodeRecyclerViewAdapter(this);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // This keeps the letter sidebar drawn above the RecyclerView where the two overlap.
        letterListView.bringToFront();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        getData();

        letterListView.setOnTouchingLetterChangedListener(letter -> {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(letter);
            toast.show();
            // mPosition is keyed by lowercase letters, so the sidebar's letter is lowered first. A
            // null result means no entry is mapped to that letter, and the list stays where it is.
            Integer integer = mAdapter.mPosition.get(letter.toLowerCase());
            if(integer != null){
                recyclerView.scrollToPosition(integer);
                // scrollToPositionWithOffset with offset 0 puts the entry at the very top, not
                // just somewhere on screen.
                manager.scrollToPositionWithOffset(integer,0);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This returns -1 when nothing is visible, as with an empty list, and the check
                // below skips that case.
                int position = manager.findFirstVisibleItemPosition();
                if(position >= 0){
                    CodeBean bean = mAdapter.mData.get(position);
                    // The sidebar highlights the uppercase initial of the first visible entry, so
                    // it follows manual scrolling.
                    letterListView.setChooseLetter(bean.getInitialLetter().toUpperCase());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        editText.setOnEditorActionListener((view, actionId, event) -> {
            // 3 = EditorInfo.IME_ACTION_SEARCH
            if (actionId == 3) {
                search();
            }
            return false;
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends its own request, and replies are applied in whatever order
                // they arrive.
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent();
            // The result is the value of the entry at the tapped adapter position in
            // mAdapter.mData.
            intent.putExtra(INTERNATIONAL_CODE, mAdapter.mData.get(position).getValue());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnClick(R2.id.iv_back)
    void back() {
        onBackPressed();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    private void getData() {
        // The loading indicator is dismissed in both onNext and onError, so a failed request does
        // not leave it showing.
        showLoading();
        apiService.getCodeBeans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CodeBeans>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CodeBeans> list) {
                        mAdapter.setData(list);
                        // setData replaces the adapter's contents but does not redraw them, so
                        // notifyDataSetChanged is needed.
                        mAdapter.notifyDataSetChanged();
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void search() {
        apiService.getCodeBeans(editText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CodeBeans>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CodeBeans> list) {
                        // An empty reply keeps the list already shown rather than clearing it, and
                        // errors are ignored.
                        if (!list.isEmpty()) {
                            mAdapter.setData(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
