/*
 * Lets the user pick Chinese, English or Japanese. On bind, the stored choice checks the matching
 * box. Each row click stores a language code under sp_lang, applies the locale to the application
 * resources, checks its box and restarts the home activity, in that order. The fragment has no
 * presenter or view interface, and both factory methods return null.
 */
package com.zennomex.contacts.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;

import java.util.Locale;

public class LangSettingFragment extends BaseFragment {
    @BindView(R2.id.ckb)
    CheckBox checkBox;
    @BindView(R2.id.ckb2)
    CheckBox checkBox2;
    @BindView(R2.id.ckb3)
    CheckBox checkBox3;
    public static LangSettingFragment newInstance() {
        return new LangSettingFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Falls back to Utils.getLanguage() when nothing is stored under sp_lang. A value that
        // matches none of the three codes leaves every box unchecked.
        init(SPConfig.getString("sp_lang", Utils.getLanguage()));
    }

    private void init(String language) {
        if ("zh_CN".equals(language)) {
            checkBox.setChecked(true);
        } else if ("en".equals(language)) {
            checkBox2.setChecked(true);
        } else if ("ja".equals(language)) {
            checkBox3.setChecked(true);
        }
    }

    @OnClick(R2.id.rlt_zh)
    void onZhClick(View view) {
        // The stored code must be one of the strings init compares against, or the box will not be
        // checked on the next bind.
        SPConfig.putString("sp_lang","zh_CN");
        toLanguage(Locale.CHINESE);
        checkBox.setChecked(true);
        restartHome();
    }

    @OnClick(R2.id.rlt_en)
    void onEnClick(View view) {
        SPConfig.putString("sp_lang","en");
        toLanguage(Locale.ENGLISH);
        checkBox2.setChecked(true);
        restartHome();
    }

    @OnClick(R2.id.rlt_ja)
    void onJaClick(View view) {
        // The Japanese row follows the same sequence as the other two: store the code, apply the
        // locale, check the box, then restart last.
        SPConfig.putString("sp_lang", "ja");
        toLanguage(Locale.JAPANESE);
        checkBox3.setChecked(true);
        restartHome();
    }

    /**
     * 切换语言
     */
    private void toLanguage(Locale locale) {
        final Resources resources = Hippius.getApplicationContext().getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final Configuration config = resources.getConfiguration();
        // The locale is written into the application resources' own Configuration object, not a
        // copy made here.
        config.setLocale(locale);

        // On API 24 and later a one-entry LocaleList with the same locale is also set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            config.setLocales(localeList);
            Hippius.getApplicationContext().createConfigurationContext(config);
        }
        config.setLocale(locale);
        // Pushes the changed configuration back into the application resources so later lookups
        // through them use the new locale.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 重启
     */
    private void restartHome() {
        // Delegates to Utils.restartHomeActivity; every click handler calls it last, after the
        // locale and the check box are set.
        Utils.restartHomeActivity();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_lang_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used, so the base class receives null here and from createView.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
