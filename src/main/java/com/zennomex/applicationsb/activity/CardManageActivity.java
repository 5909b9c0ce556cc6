/*
 * Lets the user choose which desktop cards are shown, reorder the shown cards by long-press
 * dragging, and save that order. init fills both lists from the presenter and wires each list to
 * its adapter. The two click listeners move a card between the lists and refresh both views. The
 * header's right button sends the shown list's current order to the presenter, which answers
 * through onSortMenuSuccess.
 */
package com.zennomex.applicationsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.adapter.CardItemTouchCallback;
import com.zennomex.applicationsb.adapter.CardManageAdapter;
import com.zennomex.applicationsb.adapter.MoveCardManageAdapter;
import com.zennomex.applicationsb.bean.CardInfo;
import com.zennomex.applicationsb.presenter.CardManageActPresenter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.widget.HeaderBar2;

import java.util.ArrayList;

/**
 * 卡片管理
 */

public class CardManageActivity extends BaseActivity<CardManageActPresenter, ICardManageAct> implements ICardManageAct {

    @BindView(R.id.rcv_show_card)
    RecyclerView rcvShowCard;
    @BindView(R.id.rcv_unshow_card)
    RecyclerView rcvUnShowCard;
    @BindView(R.id.header_bar)
    HeaderBar2 headerBar2;
    private MoveCardManageAdapter mShowCardAdapter;
    private CardManageAdapter mUnShowCardAdapter;
    /**
     * Both lists belong to the activity and are handed to the adapters. The listeners change these
     * lists directly and then call notifyDataSetChanged, so the views show whatever state the
     * lists hold.
     */
    private ArrayList<CardInfo> mShowCardList = new ArrayList<>();
    private ArrayList<CardInfo> mUnShowCardList = new ArrayList<>();
    public CardItemTouchCallback mCardItemTouchCallback;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CardManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_card_manage;
    }

    @Override
    protected CardManageActPresenter createPresenter() {
        return new CardManageActPresenter();
    }

    @Override
    protected ICardManageAct createView() {
        return this;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        rcvShowCard.setLayoutManager(new LinearLayoutManager(this));
        rcvUnShowCard.setLayoutManager(new LinearLayoutManager(this));

        // The lists start empty and init runs from onBindView, so addAll leaves each list with
        // exactly the presenter's data.
        mShowCardList.addAll(getPresenter().getShowCardInfo());
        mShowCardAdapter = new MoveCardManageAdapter(this, mShowCardList, true);
        rcvShowCard.setAdapter(mShowCardAdapter);
        mShowCardAdapter.setOnItemClickListener(onShowCardClickListener);

        //实现卡片长按拖动功能
        mCardItemTouchCallback = new CardItemTouchCallback(mShowCardAdapter);
        // The drag helper is attached only to rcvShowCard, so only shown cards can be reordered.
        // Drag moves made through the callback change mShowCardList, and that order is what the
        // header button submits.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mCardItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rcvShowCard);

        mUnShowCardList.addAll(getPresenter().getUnShowCardInfo());
        mUnShowCardAdapter = new CardManageAdapter(this, mUnShowCardList, false);
        rcvUnShowCard.setAdapter(mUnShowCardAdapter);
        mUnShowCardAdapter.setOnItemClickListener(onUnShowCardClickListener);

        // showLoading here is matched by dismissLoading in onSortMenuSuccess. The list is sent in
        // its current order, so cards just moved over sit at the end.
        headerBar2.setTvRightClickListener(v -> {
            showLoading();
            getPresenter().sortAreaMenuList(mShowCardList);
        });
    }

    /**
     * Cards with status UNABLE cannot be hidden and are ignored. Any other card is removed, marked
     * UNSELECT and appended to the hidden list. For example, shown [A,B,C] with B tapped becomes
     * shown [A,C] and hidden [..., B].
     */
    private CardManageAdapter.OnItemClickListener onShowCardClickListener = new CardManageAdapter.OnItemClickListener() {
        @Override
        public void onOpClick(int position) {
            CardInfo info = mShowCardList.get(position);
            if (info.getStatus() == CardInfo.STATUS.UNABLE) { //不可取消显示的卡片
                return;
            }
            mShowCardList.remove(position);
            info.setStatus(CardInfo.STATUS.UNSELECT);
            mUnShowCardList.add(info);
            // Both adapters refresh because a single move changes both lists.
            mShowCardAdapter.notifyDataSetChanged();
            mUnShowCardAdapter.notifyDataSetChanged();
        }
    };

    /**
     * This is the reverse move and has no status check. The card is marked SELECT and appended to
     * the end of the shown list, so it is submitted last unless it is dragged.
     */
    private CardManageAdapter.OnItemClickListener onUnShowCardClickListener = new CardManageAdapter.OnItemClickListener() {
        @Override
        public void onOpClick(int position) {
            CardInfo info = mUnShowCardList.get(position);
            mUnShowCardList.remove(position);
            info.setStatus(CardInfo.STATUS.SELECT);
            mShowCardList.add(info);
            mShowCardAdapter.notifyDataSetChanged();
            mUnShowCardAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The status flag is not read. Loading ends and the message is shown whether saving succeeded
     * or failed.
     */
    @Override
    public void onSortMenuSuccess(boolean status, String msg) {
        dismissLoading();
        Toast(msg);
    }


}
