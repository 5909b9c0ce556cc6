/*
 * Backs a pager with one page per QRCodeInfo entry. getCount follows the list size, getItem builds
 * a QRCodeFragment from the entry at that position plus the shared tenant id, and getPageTitle
 * shows the entry's QR name.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.contacts.fragment.QRCodeFragment;

import java.util.ArrayList;

public class QRCodePagerAdapter extends BaseFragmentPagerAdapter {

    private ArrayList<QRCodeInfo> mQRCodeInfos;
    private String mTenantId;

    /**
     * The list is held by reference, not copied, so later changes to it show up in getCount and in
     * the page titles.
     */
    public QRCodePagerAdapter(Context context, FragmentManager fm,ArrayList<QRCodeInfo> qrCodeInfos,String id) {
        super(context, fm);
        mQRCodeInfos = qrCodeInfos;
        mTenantId = id;
    }

    @Override
    public Fragment getItem(int position) {
        return QRCodeFragment.newInstance(mQRCodeInfos.get(position),mTenantId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mQRCodeInfos.get(position).getQrName();
    }

    @Override
    public int getCount() {
        return mQRCodeInfos.size();
    }
}
