/*
 * Shows a dialog as a drop-down menu pinned to the top-right of the window. Callers fill the Menu
 * returned by getMenu(), then call showAsDropdown, which positions the window, sizes it to the
 * measured width of its content and shows it. Menu and MenuAdapter share one ArrayList, so each
 * add() goes straight into the list the ListView reads and refreshes the rows. Tapping a row
 * passes the matching MenuItem to the listener given to showAsDropdown and then dismisses the
 * dialog.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

/**
 * 调整弹框位置 Gravity等属性
 * 自适应
 */
public class PopupDialog extends Dialog implements AdapterView.OnItemClickListener {

    private static final String TAG = "PopupDialog";
    private View root;
    private MenuAdapter adapter;
    private Menu menu;
    private OnMenuItemClickListener listener;

    public PopupDialog(Context context) {
        // Defaults to the Dialog_No_Border theme.
        this(context, R.style.Dialog_No_Border);
    }

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * The cancel settings are applied after the delegated constructor has built the content;
     * showAsDropdown later forces cancelable back to true.
     */
    protected PopupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this(context, R.style.Dialog_No_Border);
        this.setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    private void init() {
        // Inflated with a null parent, so the root's own layout_* attributes are not applied; the
        // window width is set from measurement in showAsDropdown instead.
        root = getLayoutInflater().inflate(R.layout.base_menu_popup, null);
        ListView listView = (ListView) root.findViewById(R.id.lsv_items);
        // The adapter keeps a reference to this Menu's item list, so the Menu is created first.
        menu = new Menu();
        adapter = new MenuAdapter(menu);
        listView.setAdapter(adapter);
        setContentView(root);
        listView.setOnItemClickListener(this);
    }


    public Menu getMenu() {
        return menu;
    }

    /**
     * The pair -1, -1 selects anchoring just below v.
     */
    public void showAsDropdown(View v, OnMenuItemClickListener listener) {
        showAsDropdown(v, -1, -1, listener);
    }

    public void showAsDropdown(View v, int x, int y, OnMenuItemClickListener listener) {
        this.listener = listener;
        // Refreshes the rows in case items changed while the dialog was hidden.
        adapter.notifyDataSetChanged();
        final Window win = getWindow();
        //靠右上角显示
        win.setGravity(Gravity.TOP | Gravity.RIGHT);
        //window本身的布局参数
        WindowManager.LayoutParams params = win.getAttributes();
        // Only the exact pair (-1, -1) anchors below v, using v.getBottom(), which is measured
        // relative to v's parent rather than the screen. Any other pair uses y as the offset from
        // the top. The horizontal offset is 0 from the right edge in both branches.
        if (x == -1 && y == -1) {
            params.x = 0;
            params.y = v.getBottom();
        } else {
            params.x = 0;
            params.y = y;
        }
        win.setAttributes(params);
        //点击外面区域 dialog消失
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //计算内容的宽度高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //内容布局测量一下
        root.measure(w, h);
        //动态设置宽高
        params.width = root.getMeasuredWidth();
        // The attributes are written a second time because the width is only known after
        // measuring.
        win.setAttributes(params);
        //开始弹出窗口
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the same list the adapter shows, so it maps straight to the
        // tapped MenuItem. The dialog is dismissed even when no listener is set.
        if (null != listener) listener.onMenuItemClick(menu.getItems().get(position));
        dismiss();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }


    /**
     * An inner class, so each Menu is tied to its dialog and refreshes that dialog's adapter on
     * every add; nothing checks for duplicate groupId or itemId values.
     */
    public final class Menu {
        private ArrayList<MenuItem> items = new ArrayList<>();

        public void add(int groupId, int itemId, String itemName, int iconId) {
            MenuItem item = new MenuItem(groupId, itemId, itemName, iconId);
            items.add(item);
            adapter.notifyDataSetChanged();
        }

        public void add(int groupId, int itemId, String itemName, String iconUrl) {
            MenuItem item = new MenuItem(groupId, itemId, itemName, iconUrl);
            items.add(item);
            adapter.notifyDataSetChanged();
        }

        public void add(int groupId, int itemId, String itemName) {
            MenuItem item = new MenuItem(groupId, itemId, itemName);
            items.add(item);
            adapter.notifyDataSetChanged();
        }

        public ArrayList<MenuItem> getItems() {
            return items;
        }

    }


    /**
     * Carries either an icon resource id or an icon URL. The three-argument constructor sets
     * iconId to -1 and the URL constructor leaves it at 0; getView treats both as having no
     * resource icon.
     */
    public final class MenuItem {
        private int groupId;
        private int itemId;
        private int iconId;
        private String iconUrl;
        private String itemName;

        public MenuItem(int groupId, int itemId, String itemName, int iconId) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.itemName = itemName;
            this.iconId = iconId;
        }

        public MenuItem(int groupId, int itemId, String itemName, String iconUrl) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.itemName = itemName;
            this.iconUrl = iconUrl;
        }

        public MenuItem(int groupId, int itemId, String itemName) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.itemName = itemName;
            this.iconId = -1;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public int getIconId() {
            return iconId;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }


    private final class MenuAdapter extends BaseAdapter {

        /**
         * The same list object as Menu.items, so additions appear here without copying.
         */
        private ArrayList<MenuItem> menuItems;

        public MenuAdapter(Menu menu) {
            menuItems = menu.getItems();
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int i) {
            return menuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row view from item_menu.
            View menuView = getLayoutInflater().inflate(R.layout.item_menu, viewGroup, false);
            ImageView img_icon = (ImageView) menuView.findViewById(R.id.img_icon);
            TextView txt_name = (TextView) menuView.findViewById(R.id.txt_name);
            View v_line = menuView.findViewById(R.id.v_line);
            // Icon precedence: a non-null URL is loaded first, with base_menu_icon passed along.
            // Otherwise a positive resource id is used, and failing both the icon view is hidden.
            if (null != menuItems.get(i).getIconUrl())
                ImageLoadUtils.loadImage(img_icon, menuItems.get(i).getIconUrl(), R.drawable.base_menu_icon);
            else if (menuItems.get(i).getIconId() > 0)
                img_icon.setImageResource(menuItems.get(i).getIconId());
            else img_icon.setVisibility(View.GONE);
            txt_name.setText(menuItems.get(i).getItemName());
            // The last row's divider is made INVISIBLE rather than GONE, so it still takes its
            // space and every row keeps the same height.
            v_line.setVisibility(i == menuItems.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            return menuView;
        }
    }
}
