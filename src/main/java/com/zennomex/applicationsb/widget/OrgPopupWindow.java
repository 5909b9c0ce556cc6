/*
 * Shows a full-width dropdown of organizations that slides down from above. The height is computed
 * from the row count, and the card starts shifted up by that height. showAsDropDown animates it
 * into place. dismiss animates it back up and only then closes the window through
 * dismiss(boolean), which calls the superclass directly. Row clicks go to whatever listener
 * setOnItemClickListener installs on the list.
 */
package com.zennomex.applicationsb.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;

import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

public class OrgPopupWindow extends PopupWindow {

    private static final String TAG = "OrgPopupWindow";
    private int height;
    private int itemHeight;
    private ListView lsvOrg;
    private CardView cardView;
    private OrgPopupAdapter mAdapter;
    private Organization currentOrg;

    public OrgPopupWindow(Context context, ArrayList<Organization> data, Organization currentOrg) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_popupwindow_org, null);
        cardView = (CardView) view.findViewById(R.id.cardview_container);
        lsvOrg = (ListView) view.findViewById(R.id.lsv_org);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        itemHeight = (int)context.getResources().getDimension(R.dimen.dp_44);
        // Adds a quarter row of slack. For example, if dp_44 resolves to 88 px, 3 rows give 264 +
        // 22 = 286 px.
        height = data.size()*itemHeight + itemHeight/4;
        setHeight(height);
        // The card starts fully above its slot, so the show animation slides it in.
        cardView.setTranslationY(-height);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older platform versions, PopupWindow needs a background drawable for outside touches
        // and back presses to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        mAdapter = new OrgPopupAdapter(context, data, currentOrg);
        lsvOrg.setAdapter(mAdapter);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        cardView.animate()
                .translationY(0)
                .setDuration(200)
                .setListener(null)
                .start();
    }

    @Override
    public void dismiss() {
        // Delays the real dismissal until the slide-up ends. Outside touches and back presses
        // route here, so they animate too.
        cardView.animate()
                .translationY(-height)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismiss(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Skips the animated override and closes at once. The argument is not used.
     */
    public void dismiss(boolean need){
        super.dismiss();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        lsvOrg.setOnItemClickListener(listener);
    }
}
