/*
 * Browses a tenant's organisation tree one department at a time and lists that department's
 * sub-units and employees. The tenant and department ids come in as intent extras. Each navigation
 * step (start, resume, breadcrumb tap, list tap or back) stores the new deptId, shows the loading
 * dialog and asks the presenter for that unit. The answer comes back through onUnitInfo, which
 * fills the shared mUnitEmployees list behind the adapter and rebuilds the breadcrumb bar from the
 * returned path in mUnits. The directlyFinish flag chooses whether back closes the page or climbs
 * one level of that path.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.WaterNestedScrollView;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.OnItemClickListener;
import com.zennomex.contacts.adapter.UnitEmployeeAdapter;
import com.zennomex.contacts.presenter.ContactActivityPresenter;

import java.util.ArrayList;

/**
 * @description 联系人页面
 */
public class ContactActivity extends BaseActivity<ContactActivityPresenter, IContactActivity>
    implements IContactActivity {

  private static final String TAG = "ContactActivity";

  public static final String EXTRA_TENANT_ID = "tenantId";
  public static final String EXTRA_DEPT_ID = "deptId";

  @BindView(R2.id.hscrollview_contact_nav)
  HorizontalScrollView horizontalScrollView;
  @BindView(R2.id.header_bar)
  HeaderBar headerBar;
  @BindView(R2.id.lyt_nav_container)
  LinearLayout lytNavContainer;
  @BindView(R2.id.rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.empty_view)
  EmptyView emptyView;

  /**
   * The adapter holds this same list instance, so it is changed in place (clear plus addAll) and
   * never replaced.
   */
  private final ArrayList<UnitEmployee> mUnitEmployees = new ArrayList<>();
  private UnitEmployeeAdapter mUnitEmployeeAdapter;
  private String deptId; //页面所显示的组织id
  private String tenantId; //页面所显示的租户id
  /**
   * While true, back closes the page; taps that move into a department set it to false so that
   * back climbs the path instead.
   */
  private boolean directlyFinish = true;

  public static void startActivity(Activity activity, String tenantId, String deptId) {
    Intent intent = new Intent(activity, ContactActivity.class);
    intent.putExtra(EXTRA_TENANT_ID, tenantId);
    intent.putExtra(EXTRA_DEPT_ID, deptId);
    activity.startActivity(intent);
  }

  /**
   * Reads the extras before super.onCreate, so the static WaterNestedScrollView.tenantId already
   * holds this page's tenant during anything the base class does while creating the page.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    readIntent(getIntent());

    WaterNestedScrollView.tenantId = tenantId;

    super.onCreate(savedInstanceState);
  }

  @Override protected void onBindView(Bundle savedInstanceState) {
    init();
  }

  /**
   * The adapter is null until init has run, so this refetch only happens once the view is set up.
   * It reloads whatever deptId is current when the user returns, not the one first passed in.
   */
  @Override protected void onResume() {
    super.onResume();
    //返回从联系人界面进入的组织架构列表，刷新显示最新数据
    if (mUnitEmployeeAdapter != null) {
      // Empties the list at once so stale rows are not shown while the new request is loading.
      mUnitEmployees.clear();
      mUnitEmployeeAdapter.notifyDataSetChanged();
      showLoading();
      getPresenter().getUnitInfo(tenantId, deptId);
    }
  }

  private void init() {
    mUnitEmployeeAdapter = new UnitEmployeeAdapter(this, mUnitEmployees);
    rcvList.setLayoutManager(new LinearLayoutManager(this));
    rcvList.setAdapter(mUnitEmployeeAdapter);
    mUnitEmployeeAdapter.setOnItemClickListener(onItemClickListener);

    // 如果有空状态的图片，使用默认的配置修改空状态的图片，没有的话使用全局的空状态图片
    if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
      emptyView.setSrc(R.drawable.base_no_search_result_style1);
    }

    showLoading();
    getPresenter().getUnitInfo(tenantId, deptId);
  }

  private void readIntent(Intent intent) {

    tenantId = intent.getStringExtra(EXTRA_TENANT_ID);

    deptId = intent.getStringExtra(EXTRA_DEPT_ID);
    // A missing or empty department id sets the flag to true; otherwise it keeps the field's
    // initial value.
    if (deptId == null || StringUtils.isEmpty(deptId)) {
      directlyFinish = true;
    }
  }

  @Override protected int setStatusBarView() {
    return com.zennomex.contacts.R.id.status_bar_view;
  }

  @Override protected Object setLayout() {
    return com.zennomex.contacts.R.layout.contact_activity_contact;
  }

  @Override protected ContactActivityPresenter createPresenter() {
    return new ContactActivityPresenter();
  }

  @Override
  protected IContactActivity createView() {
    return this;
  }

  /**
   * 获取组织架构数据结果
   *
   * @param success 获取成功与失败的标志
   * @param unitInfo 获取到的组织架构信息
   */
  @Override
  public void onUnitInfo(boolean success, UnitInfo unitInfo, String message) {
    dismissLoading();

    if (success) {
      // The current unit name is used as the title first. If it is empty and the path has entries,
      // the first entry's name replaces it.
      headerBar.setTitle(unitInfo.getCurrentUnitName());

      if (StringUtils.isEmpty(unitInfo.getCurrentUnitName()) && unitInfo.getUnitInfos().size() > 0) {
        headerBar.setTitle(unitInfo.getUnitInfos().get(0).getUnitName());
      }

      // The presenter turns the unit info into the combined rows of sub-units and employees that
      // the adapter shows.
      ArrayList<UnitEmployee> unitEmployees =
          getPresenter().getUnitEmployees(unitInfo);

      //根据数据更新列表显示
      mUnitEmployees.clear();
      mUnitEmployees.addAll(unitEmployees);
      mUnitEmployeeAdapter.notifyDataSetChanged();

      //根据数据刷新导航条
      onNaveBar(unitInfo.getUnitInfos(), message);

      // Uses the size of the new list, so a unit with no sub-units and no employees shows the
      // empty view over the cleared list.
      setEmptyView(unitEmployees.size() == 0);
    } else {
      //更新显示失败提示语
      Toast(message);
      // On failure the existing rows are kept and only the empty view is shown over them.
      setEmptyView(true);
    }
  }

  private void setEmptyView(boolean show) {
    emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  //处理导航条展示更新
  private void onNaveBar(ArrayList<ContactMain.Unit> unitBeans, String message) {
    // Keeps the path for the back handler, which reads the next-to-last entry from it.
    mUnits = unitBeans;
    headerBar.setCloseVisibility(mUnits.size() > 1);
    lytNavContainer.removeAllViews();
    TextView tv;
    tv = new TextView(this);
    tv.setTextSize(14);
    tv.setTextColor(getResources().getColor(com.zennomex.contacts.R.color.global_system_color));
    tv.setText(String.format("%s  ", Utils.getString(com.zennomex.contacts.R.string.base_contact_address)));
    tv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ContactActivity.this.finish();
      }
    });
    lytNavContainer.addView(tv);

    for (int i = 0; i < mUnits.size(); i++) {
      ImageView imageView = new ImageView(this);
      imageView.setImageResource(com.zennomex.contacts.R.drawable.contact_right_arrow);
      lytNavContainer.addView(imageView);

      ContactMain.Unit item = mUnits.get(i);
      tv = new TextView(this);
      tv.setTextSize(14);
      if (i == mUnits.size() - 1) {
        tv.setTextColor(getResources().getColor(com.zennomex.contacts.R.color.gray_9b));
      } else {
        tv.setTextColor(getResources().getColor(com.zennomex.contacts.R.color.global_system_color));
      }
      tv.setText(String.format("  %s  ", item.getUnitName()));
      // The unit id is kept on the view as its tag, and onUnitClick reads it back as a String.
      tv.setTag(item.getUnitId());
      lytNavContainer.addView(tv);
      tv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onUnitClick(v);
        }
      });
    }

    //布局完成后滚动到导航条末尾
    horizontalScrollView.post(new Runnable() {
      @Override public void run() {
        int outWidth =
            lytNavContainer.getMeasuredWidth() - horizontalScrollView.getMeasuredWidth();
        horizontalScrollView.scrollTo(outWidth + 60, 0);
      }
    });
  }

  /**
   * Set only by onNaveBar, so it stays null until the first successful load.
   */
  private ArrayList<ContactMain.Unit> mUnits;

  /**
   * 拦截返回键处理.
   * 1. 从其他页面进入该页面返回上一个页面
   * 2. 从二级及更深级组织架构返回上一级组织架构
   */
  @Override
  public void onBackPressedSupport() {
    // Example with directlyFinish false and the path [Root, Sales, East]: the size 3 is greater
    // than 1, so index 1 (Sales) is loaded and the page stays open. With a path of size 1, or no
    // path yet, the page closes.
    if (directlyFinish) {
      //直接返回
      super.onBackPressedSupport();
    } else {
      //判断是否为根组织架构
      if (mUnits != null && mUnits.size() > 1) {
        //向上一级组织架构返回
        ContactMain.Unit unit = mUnits.get(mUnits.size() - 2);
        // Only deptId changes here; directlyFinish stays false, so further back presses keep
        // climbing until only the root is left.
        deptId = unit.getUnitId();
        //显示加载中弹窗
        showLoading();
        getPresenter().getUnitInfo(tenantId, deptId);
      } else {
        super.onBackPressedSupport();
      }
    }
  }

  /**
   * 显示下级组织架构信息（包括导航条和该组织内的员工简要信息）
   */
  private void onUnitClick(View view) {
    // Any breadcrumb entry can be tapped, including the current last one, which reloads the same
    // unit.
    deptId = (String) view.getTag();  //点击目录的id
    //显示加载中弹窗
    showLoading();
    getPresenter().getUnitInfo(tenantId, deptId);  //获取对应id的组织架构
    // Set after the request is sent. The request is asynchronous, so this still happens before
    // onUnitInfo runs.
    directlyFinish = false;
  }

  @OnClick(R2.id.rlt_search)
  void onSearchClick() {
    ContactSearchActivity.startActivity(this);
  }

  /**
   * 列表中内容的点击监听
   */
  private final OnItemClickListener onItemClickListener = new OnItemClickListener() {
    @Override public void onItemClick(int position) {
      //首先判断跳转方式：若为员工，则跳转员工界面，否则跳转组织架构界面
      UnitEmployee unioEmployee = mUnitEmployees.get(position);
      if (unioEmployee.getUnit() != null) {
        //点击部门项
        //显示加载中弹窗
        showLoading();
        deptId = unioEmployee.getUnit().getUnitId();
        getPresenter().getUnitInfo(tenantId, deptId);
        // Entering a sub-unit switches back to climbing mode, just as a breadcrumb tap does.
        directlyFinish = false;
      } else if (unioEmployee.getEmployee() != null) {
        //点击员工项
        EmployeeActivity.startActivity(ContactActivity.this,
            unioEmployee.getEmployee().getUserId(),
            tenantId, unioEmployee.getEmployee().getEmployeeId(),
            unioEmployee.getEmployee().getName(), false);

      }
    }
  };
}
