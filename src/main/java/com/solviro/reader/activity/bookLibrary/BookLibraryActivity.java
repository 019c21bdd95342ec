/*
 * Shows the book library screen: a list fragment, plus a right-side drawer of filter radio groups.
 * Changing a group only updates one of the string filter fields, and nothing is requested until
 * the drawer's OK button is pressed. That press closes the drawer, formats every field into a
 * query path, hands the path to the fragment and asks it to reload. The intent extras "free" and
 * "finish" can preselect filters before the first path is given to the fragment, and the fragment
 * does its own paging and network requests.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.view.RadioGroup;

/**
 * Listens for its own toolbar and OK clicks, for every filter group and for the drawer, so all
 * these callbacks read and write the filter fields below.
 */
public class BookLibraryActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DrawerLayout.DrawerListener {

    private View rootView;
    private View toolbar;
    //右侧弹出框的控件
    public DrawerLayout drawerLayout;
    private RelativeLayout rightDrawerLayout;
    private Button okButton;//筛选完后的确定按钮
    private ScrollView scrollView;
    private RadioGroup sortGroup;//分类
    private RadioGroup publishStateGroup;//发表组
    private RadioGroup wordsGroup;//字组
    private RadioGroup orderGroup;//排序
    private RadioGroup updateGroup;//更新时间
    private RadioGroup freeGroup;//是否免费
    private RadioGroup finishGroup;//是否完结
    private RadioGroup packetGroup;//是否红包

    private BookLibraryFragment libraryFragment;//小说展示页面

    /**
     * Filter values are kept as strings ready to drop into the query; apart from sort, each
     * default equals what its group's "all" option writes, so an untouched drawer and a fully
     * reset one give the same query.
     */
    String sortValue = "0";
    String publishValue = "";
    String wordsValue = "-1";
    String orderValue = "0";
    String updateValue = "-1";
    String freeValue = "";
    String finishValue = "";
    String packetValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_book_library);

        rootView = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        // The filter icon is wired only when the layout has a toolbar.
        if (toolbar != null)
            toolbar.findViewById(R.id.img_filter).setOnClickListener(this);

        setToolBarHeight(rootView, toolbar, "书库");

        // 加载书库列表页面
        libraryFragment = (BookLibraryFragment) getSupportFragmentManager().findFragmentByTag(BookLibraryFragment.class.getSimpleName());
        // A fragment restored under this tag is reused, so recreation doesn't add a second copy.
        if (libraryFragment == null) {
            libraryFragment = new BookLibraryFragment();
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved, at the risk of that transaction being lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_library, libraryFragment, BookLibraryFragment.class.getSimpleName()).commitAllowingStateLoss();
        }

        //右侧弹出层
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_main);
        // A transparent scrim keeps the list behind the open drawer from being dimmed.
        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.transparent));
        rightDrawerLayout = (RelativeLayout) findViewById(R.id.right_drawer_layout);
        okButton = (Button) rightDrawerLayout.findViewById(R.id.btn_ok);
        // The OK button is the only drawer view given this click listener, so its taps reach the
        // default branch of onClick.
        okButton.setOnClickListener(this);
        scrollView = (ScrollView) rightDrawerLayout.findViewById(R.id.scroll);
        sortGroup = (RadioGroup) rightDrawerLayout.findViewById(R.id.radioGroup_sort);
        publishStateGroup = (RadioGroup) rightDrawerLayout.findViewById(R.id.radioGroup_publishState);
        wordsGroup = (RadioGroup) rightDrawerLayout.findViewById(R.id.radioGroup_words);
        orderGroup = (RadioGroup) rightDrawerLayout.findViewById(R.id.radioGroup_order);
        updateGroup = (RadioGroup) rightDrawerLayout.findViewById(R.id.radioGroup_update);
        freeGroup = (RadioGroup) rightDrawerLayout.findViewById(R.id.radioGroup_free);
        finishGroup = (RadioGroup) rightDrawerLayout.findViewById(R.id.radioGroup_finish);
        packetGroup = (RadioGroup) rightDrawerLayout.findViewById(R.id.radioGroup_packet);

        // All eight groups share one callback, which tells them apart by group id or by checked
        // button id.
        sortGroup.setOnCheckedChangeListener(this);
        publishStateGroup.setOnCheckedChangeListener(this);
        wordsGroup.setOnCheckedChangeListener(this);
        orderGroup.setOnCheckedChangeListener(this);
        updateGroup.setOnCheckedChangeListener(this);
        freeGroup.setOnCheckedChangeListener(this);
        finishGroup.setOnCheckedChangeListener(this);
        packetGroup.setOnCheckedChangeListener(this);
        // Of the drawer callbacks, only onDrawerClosed does any work.
        drawerLayout.setDrawerListener(this);

        String freeStr = getIntent().getStringExtra("free");
        // Only the exact strings "true" and "false" preselect the free filter; any other value, or
        // no extra, leaves freeValue at "".
        if ("true".equals(freeStr)) {
            freeValue = getIntent().getStringExtra("free");
            ((RadioButton) rightDrawerLayout.findViewById(R.id.rbtn_free_all)).setChecked(false);
            freeGroup.check(R.id.rbtn_free_1);
        } else if ("false".equals(freeStr)) {
            freeValue = getIntent().getStringExtra("free");
            ((RadioButton) rightDrawerLayout.findViewById(R.id.rbtn_free_all)).setChecked(false);
            freeGroup.check(R.id.rbtn_free_2);
        }
        // Any non-null finish extra is copied as is into finishValue, and the first finish option
        // is checked.
        if (getIntent().getStringExtra("finish") != null) {
            finishValue = getIntent().getStringExtra("finish");
            ((RadioButton) rightDrawerLayout.findViewById(R.id.rbtn_finish_all)).setChecked(false);
            finishGroup.check(R.id.rbtn_finish_1);
        }
        // The first load follows the filters the extras preselected.
        libraryFragment.setUrl(hideReadModeView());
    }

    /**
     * Toggles the filter drawer, so a second tap on the filter icon closes it.
     */
    public void openRightLayout() {
        if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
            drawerLayout.closeDrawer(rightDrawerLayout);
        } else {
            drawerLayout.openDrawer(rightDrawerLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_filter:
                openRightLayout();
                System.out.println("点击分类");
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            // Any other clicked view, in practice the OK button, applies the filters; setUrl must
            // run before loadDataFromNet because the fragment builds its request from the stored
            // path and restarts at page 1.
            default:
                drawerLayout.closeDrawer(rightDrawerLayout);
                libraryFragment.setUrl(hideReadModeView());
                libraryFragment.loadDataFromNet();
                break;
        }
    }

    /**
     * Builds the library query path from the filter fields; the arguments follow the placeholders,
     * so order comes last. With every default it gives
     * "/all?sort=0&publication=&words=-1&updateDay=-1&free=&finish=&hasHongBao=&group=0&order=0",
     * and the fragment adds the paging parameters later.
     */
    private String hideReadModeView() {
        String url = "/all?sort=%s&publication=%s&words=%s&updateDay=%s&free=%s&finish=%s&hasHongBao=%s&group=0&order=%s";
        return String.format(url, sortValue, publishValue, wordsValue, updateValue, freeValue, finishValue, packetValue, orderValue);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        int groupId = group.getId();

        if (groupId == R.id.radioGroup_sort) {
            // Sort options are mapped by their trimmed label text through EnumBookSortType, so the
            // labels must match the enum names, and a label with no match falls back to "0".
            String name = ((RadioButton) findViewById(checkedId)).getText().toString().trim();
            EnumBookSortType type = EnumBookSortType.getEnumByName(name);
            if (type != null) {
                sortValue = type.getValue() + "";
            } else {
                sortValue = "0";
            }
        } else {
            // The other groups are told apart by checked button id alone, because each case is a
            // different button. An id not listed here leaves every field unchanged, and a change
            // is only recorded until OK is pressed.
            switch (checkedId) {
                case R.id.rbtn_publish_all:
                    publishValue = "";
                    break;
                case R.id.rbtn_publish_1:
                    publishValue = "true";
                    break;
                case R.id.rbtn_publish_2:
                    publishValue = "false";
                    break;
                case R.id.rbtn_words_all:
                    wordsValue = "-1";
                    break;
                case R.id.rbtn_words_1:
                    wordsValue = "1";
                    break;
                case R.id.rbtn_words_2:
                    wordsValue = "2";
                    break;
                case R.id.rbtn_words_3:
                    wordsValue = "3";
                    break;
                case R.id.rbtn_words_4:
                    wordsValue = "4";
                    break;
                case R.id.rbtn_order_all:
                    orderValue = "0";
                    break;
                case R.id.rbtn_order_1:
                    orderValue = "1";
                    break;
                case R.id.rbtn_order_2:
                    orderValue = "2";
                    break;
                case R.id.rbtn_order_3:
                    orderValue = "3";
                    break;
                case R.id.rbtn_order_4:
                    orderValue = "4";
                    break;
                case R.id.rbtn_order_6:
                    orderValue = "6";
                    break;
                // Update options pass the day counts 3, 7, 15 and 30 as updateDay, while "all"
                // sends -1.
                case R.id.rbtn_update_all:
                    updateValue = "-1";
                    break;
                case R.id.rbtn_update_1:
                    updateValue = "3";
                    break;
                case R.id.rbtn_update_2:
                    updateValue = "7";
                    break;
                case R.id.rbtn_update_3:
                    updateValue = "15";
                    break;
                case R.id.rbtn_update_4:
                    updateValue = "30";
                    break;
                case R.id.rbtn_free_all:
                    freeValue = "";
                    break;
                case R.id.rbtn_free_1:
                    freeValue = "true";
                    break;
                case R.id.rbtn_free_2:
                    freeValue = "false";
                    break;
                case R.id.rbtn_finish_all:
                    finishValue = "";
                    break;
                case R.id.rbtn_finish_1:
                    finishValue = "true";
                    break;
                case R.id.rbtn_finish_2:
                    finishValue = "false";
                    break;
                case R.id.rbtn_packet_all:
                    packetValue = "";
                    break;
                case R.id.rbtn_packet_1:
                    packetValue = "true";
                    break;
                case R.id.rbtn_packet_2:
                    packetValue = "false";
                    break;
            }
        }


    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    /**
     * Scrolls back so the drawer reopens showing its first group.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        //抽屉关闭时将scrollview归位
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

}
